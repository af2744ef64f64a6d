/*
 * Fills a RecyclerView with GuideMemberClaim rows. Each row shows an avatar, a name with a gender
 * icon, a date and one action button. setData supplies the list and the mode. In check mode the
 * action button is hidden and a checkbox area is shown instead. Selections live in two shared
 * structures: checkedMap, keyed by member code, and choiceList, kept in tick order; setCheckMode
 * resets both. Button taps go to the ClaimListener given by setClaimListener, and selection
 * changes go to the ChoiceListener given at construction. Row taps open a chat only for customers
 * the current user has claimed.
 */
package com.ixteren.chat.claimo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.liuke.entity.UserInfo;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.SystemUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.external.actions.ExternalApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 导购端客户领取列表适配器
 */

public class ClaimAdapter extends RecyclerView.Adapter<ClaimAdapter.MemberViewHolder> {
    private Context context;
    /**
     * Holds the list object passed to setData, not a copy. It is null until setData is called, and
     * getItemCount then returns 0.
     */
    private List<GuideMemberClaim> members = null;
    private LayoutInflater inflater;
    private boolean checkable = false; // 可选择模式标志
    /**
     * A code counts as chosen only while its value is true. Codes left over from an earlier list
     * stay here until setCheckMode clears them.
     */
    private HashMap<String, Boolean> checkedMap = new HashMap<>();//选中集合
    /**
     * Holds codes in the order they were ticked, each at most once. getChoiceList hands out this
     * live list.
     */
    private ArrayList<String> choiceList = new ArrayList<>();//选中的客户列表
    /**
     * Must be set through setClaimListener before the action button is tapped, because the click
     * handler calls it directly.
     */
    private ClaimListener claimListener;
    private ChoiceListener choiceListener;

    public ClaimAdapter(Context context, ChoiceListener choiceListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.choiceListener = choiceListener;
    }

    /**
     * Replaces the list and the mode without clearing checkedMap or choiceList. A code that is
     * still present therefore keeps showing its earlier tick.
     */
    public void setData(List<GuideMemberClaim> members, boolean checkable){
        this.members = members;
        this.checkable = checkable;
        notifyDataSetChanged();
    }

    /**
     * Switching mode always starts with nothing selected. Both selection structures are emptied,
     * and every member with a non-empty code is put back as unchecked before the rows redraw.
     */
    public void setCheckMode(boolean checkable){
        checkedMap.clear();
        choiceList.clear();
        this.checkable = checkable;
        initCheckedMap();
        notifyDataSetChanged();
    }

    /**
     * Members with an empty or null code are skipped here. onBindViewHolder adds an entry for them
     * when their row is bound in check mode.
     */
    private void initCheckedMap(){
        if (members != null && members.size() > 0){
            for (int i = 0; i < members.size(); i++){
                if (TextUtils.isEmpty(members.get(i).getMbrCode())) continue;
                checkedMap.put(members.get(i).getMbrCode(), false);
            }
        }
    }

    /**
     * Counts only members of the current list whose code maps to true. Example: for codes A, B, C
     * and checkedMap {A:true, B:false, D:true}, the result is 1. If two members share a checked
     * code, each adds one. members must be non-null.
     */
    public int countChecked(){
        int count = 0;
        for (int i = 0; i < members.size(); i++){
            String code = members.get(i).getMbrCode();
            if (checkedMap.containsKey(code) && checkedMap.get(code)) count ++;
        }
        return count;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View clientView = inflater.inflate(R.layout.item_client_claim, parent, false);
        return new MemberViewHolder(clientView);
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder holder, final int position) {
        final GuideMemberClaim claim = members.get(position);
        final String mbrCode = claim.getMbrCode();
        // The checkbox mirrors checkedMap. A code not yet seen is recorded as unchecked, so the
        // tick handler below always finds an entry for it.
        if (checkable){//加载可选择模式
            holder.mTvAddClientClick.setVisibility(View.GONE);
            if (checkedMap.containsKey(mbrCode)){//加载已选中的客户
                holder.mCheckClient.setChecked(checkedMap.get(mbrCode));
            } else {
                checkedMap.put(mbrCode, false);
                holder.mCheckClient.setChecked(false);
            }
            holder.mRlCheck.setVisibility(View.VISIBLE);
        } else {
            holder.mTvAddClientClick.setVisibility(View.VISIBLE);
            holder.mRlCheck.setVisibility(View.GONE);
        }
        // The default head image shows while the picture loads and when it fails to load.
        // dontAnimate turns off Glide's transition, so recycled rows swap images without a fade.
        Glide.with(context)
                .load(claim.getHeadAddress())
                .dontAnimate()
                .placeholder(R.mipmap.guide_claim_client_default_head)
                .error(R.mipmap.guide_claim_client_default_head)
                .into(holder.mAvatar);
        String name = getDisplayName(claim);
        holder.mTvName.setText(name);
        // The converted gender is compared with both the literal English value and the localized
        // string, so either form picks the icon. Any other value clears the drawable, which also
        // removes an icon left behind by a recycled row.
        String userGender = SystemUtil.convertGender(claim.getSex());
        if ("MALE".equals(userGender)
                || context.getString(R.string.man_string).equals(userGender)) {
            holder.mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(
                    R.mipmap.man), null);
        } else if ("FEMALE".equals(userGender)
                || context.getString(R.string.woman_string).equals(userGender)) {
            holder.mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(
                    R.mipmap.woman), null);
        } else {
            //未知
            holder.mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    null);
        }
        // Claimed rows show the claim time and unclaimed rows show the creation time. Both are set
        // visible because a recycled row may arrive in either state.
        if (claim.getFlag()) {//已认领
            holder.mTvDate.setVisibility(View.VISIBLE);
            holder.mTvDate.setText(DateUtils.formatDateTime(new Date(claim.getClaimTime())));
        } else {//未认领
            holder.mTvDate.setVisibility(View.VISIBLE);
            holder.mTvDate.setText(DateUtils.formatDateTime(new Date(claim.getCreateTime())));
        }
        /*
        默认:无人认领
        其他人员认领  １－ memberNoGmd 其他人认领 2-memberNameGm
        自己-认领
         */
        if (claim.getFlag()) {
            // First the button is styled as grey text on white. If the current user is the
            // claimer, it is then given the cancel label and the button style. Otherwise it shows
            // the other claimer's name, or a generic hint when that name is empty.
            holder.mTvAddClientClick.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
            holder.mTvAddClientClick.setTextColor(context.getResources().getColor(R.color.color_888888));
            if (isOwnClaim(claim)) {
                holder.mTvAddClientClick.setText(R.string.guide_claim_client_for_cancel);
                holder.mTvAddClientClick.setBackgroundResource(R.drawable.bg_btn_claim_client_selector);
                holder.mTvAddClientClick.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            } else {
                String claimHint = null;
                String defHint = context.getString(R.string.guide_other_claim_hint);
                if (!TextUtils.isEmpty(claim.getMemberNameGm())) {
                    // The claimer's name is inserted into the guide_other_claim string through
                    // String.format.
                    claimHint = String.format(context.getString(R.string.guide_other_claim),
                            claim.getMemberNameGm());
                } else {
                    claimHint = defHint;
                }
                holder.mTvAddClientClick.setText(claimHint);
            }
        } else {
            holder.mTvAddClientClick.setBackgroundResource(R.drawable.bg_btn_claim_client_selector);
            holder.mTvAddClientClick.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            holder.mTvAddClientClick.setText(R.string.claim);
        }
        // The tag carries this row's claim to the click handler, which reads it back with getTag.
        holder.mTvAddClientClick.setTag(claim);
        // Unclaimed rows are enabled for claiming. Claimed rows are disabled, unless the claim has
        // a non-empty getMemberNoGm matching the current user, which re-enables the button for
        // cancelling.
        holder.mTvAddClientClick.setEnabled(claim.getFlag() ? false : true);
        //自己已认领
        if (!TextUtils.isEmpty(claim.getMemberNoGm()) && isOwnClaim(claim))
            holder.mTvAddClientClick.setEnabled(true);
        //点击事件
        holder.mTvAddClientClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a claimed row, cancelClaim is called only when the tagged member's
                // getMemberNoGm equals the current user's getMemberNoGuid; any other claimed row
                // does nothing. On an unclaimed row, claimMember is called with the member code.
                GuideMemberClaim member = (GuideMemberClaim) v.getTag();
                if (member != null) {
                    if (claim.getFlag()) {
                        // cancelClaim receives the user's getMemberNoGuid, the customer's getNoWx,
                        // the user's getNoWx and the customer's getMemberNo, in that order.
                        UserInfo info = MyApplication.getCurrentUser();
                        String guideNickName = MyApplication.getCurrentUser().getNoWx();
                        if (!TextUtils.isEmpty(member.getMemberNoGm()) && member.getMemberNoGm().equals(info.getMemberNoGuid())) {
                            claimListener.cancelClaim(info.getMemberNoGuid(), member.getNoWx(), guideNickName, member.getMemberNo());
                        }
                    } else {
                        claimListener.claimMember(member.getMbrCode());
                    }
                }
            }
        });
        holder.mRlCheck.setOnClickListener(new View.OnClickListener() {//选择条目点击事件
            @Override
            public void onClick(View v) {
                // Ticking is capped at 10. With 10 members already true, tapping an unticked row
                // shows the max-count toast and changes nothing, while the tick that takes the
                // count from 9 to 10 succeeds. onChecked fires on every successful tick;
                // onAllUnchecked fires only when an untick leaves none selected.
                if (!checkedMap.get(mbrCode)){
                    if (countChecked() >= 10){
                        ToastUtil.showShortToastRes(R.string.error_claim_count_max);
                    } else {
                        checkedMap.put(mbrCode, true);
                        holder.mCheckClient.setChecked(true);
                        if (!choiceList.contains(mbrCode)){//如果未添加该客户的编号，加入选择列表
                            choiceList.add(mbrCode);
                        }
                        choiceListener.onChecked();
                    }
                } else {
                    checkedMap.put(mbrCode, false);
                    holder.mCheckClient.setChecked(false);
                    if (choiceList.contains(mbrCode)){
                        // remove(Object) drops the matching code. Since codes are added only when
                        // absent, one removal is enough.
                        choiceList.remove(mbrCode);//如果选择列表有该客户的编号，去除
                    }
                    if (countChecked() == 0){
                        choiceListener.onAllUnchecked();
                    }
                }
                LogUtil.logInfoWithTag("mChoiceList", "mChoiceList.size ---- " + choiceList.size());
            }
        });
        // Row taps act only on claimed customers. The current user's own customers open a chat by
        // getNoWx, other claimed customers show a hint toast, and unclaimed rows do nothing.
        holder.mRlItemView.setOnClickListener(new View.OnClickListener() {//点击单个条目，聊天
            @Override
            public void onClick(View view) {
                // Reads the item at the position captured when this row was bound, not the
                // holder's current adapter position.
                GuideMemberClaim currentData = members.get(position);
                if (null == currentData) return;
                if (!currentData.getFlag()) return;
                if (isOwnClaim(currentData)) { //本人
                    ExternalApi.openChat(context,currentData.getNoWx());
                } else {
                    ToastUtil.showShortToast(context.getString(R.string.otherGuide_client_hint));
                }
            }
        });
        // This is set on every bind because a recycled row may have last been bound at the final
        // position.
        holder.line.setVisibility(position == members.size() - 1 ? View.GONE : View.VISIBLE);//最后一个不显示分割线
    }

    /**
     * Returns true only when a current user exists, both ids are non-null, and the user's
     * getMemberNoGuid equals the claim's getMemberNoGm. Any missing value gives false.
     */
    private boolean isOwnClaim(GuideMemberClaim claimBean) {
        boolean isOwn = false;
        UserInfo info = MyApplication.getCurrentUser();
        if (info != null) {
            String noWx = info.getMemberNoGuid();
            String memberNoGm = claimBean.getMemberNoGm();
            if (noWx != null && memberNoGm != null && noWx.equals(memberNoGm)) {
                isOwn = true;
            }
        }
        return isOwn;
    }

    /**
     * Because the adapter's own list is returned, later ticks and unticks show up in the caller's
     * reference.
     */
    public ArrayList<String> getChoiceList(){
        return choiceList;
    }

    /**
     * 获取用户昵称
     * @param userBean
     */
    private String getDisplayName(GuideMemberClaim userBean) {
        // Uses getNickNameRemarkWx first, then getNickNameWx. If both are empty it returns an
        // empty string rather than null, so setText always receives text.
        String displayName = userBean.getNickNameRemarkWx();
        if (TextUtils.isEmpty(displayName)){
            displayName = userBean.getNickNameWx();
            if (TextUtils.isEmpty(displayName)) displayName = "";
        }
        return displayName;
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    /**
     * 清理数据
     */
    public void clearData(){
        // Empties the list given to setData, which the caller also holds, then drops it so
        // getItemCount returns 0. The view is then told that the data changed.
        if (members != null){
            members.clear();
            members = null;
        }
        notifyDataSetChanged();
    }

    /**
     * The listener is read at click time, so setting it after rows are bound still takes effect.
     */
    public void setClaimListener(ClaimListener claimListener) {
        this.claimListener = claimListener;
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_client_name)
        TextView mTvName;
        @BindView(R.id.client_add_date)
        TextView mTvDate;
        @BindView(R.id.check_client)
        CheckBox mCheckClient;
        @BindView(R.id.client_photo)
        ImageView mAvatar;
        @BindView(R.id.client_add_click)
        TextView mTvAddClientClick;
        @BindView(R.id.view_line)
        View line;
        @BindView(R.id.rl_check)
        RelativeLayout mRlCheck;
        @BindView(R.id.rl_item_view)
        RelativeLayout mRlItemView;

        public MemberViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 客户认领回调
     *  点击 {@link ClaimAdapter#onBindViewHolder(com.ixteren.chat.claimo.ClaimAdapter.MemberViewHolder, int)}
     *     mTvAddClientClick 时回调
     */
    public interface ClaimListener {

        /**
         * 认领客户
         *
         * @param mbrCode 客户code
         */
        void claimMember(String mbrCode);

        /**
         * 取消认领
         *
         * @param wxNo         认领人
         * @param memberNoWx   客户微信号
         * @param logName      操作人
         * @param memberNo  被取消认领的客户号
         */
        void cancelClaim(String wxNo, String memberNoWx, String logName,String memberNo);


    }

    /**
     * onChecked runs after each successful tick. onAllUnchecked runs after an untick that leaves
     * no member of the current list checked.
     */
    public interface ChoiceListener{
        void onChecked();
        void onAllUnchecked();
    }
}
