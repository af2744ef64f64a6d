/*
 * Lists member claim rows in a RecyclerView and tracks which rows the user has ticked in check
 * mode. setClaims replaces the list. The selection lives in three structures that change together:
 * checkedMap from member code to ticked state, checkedCodes and checkedClaims, which setCheckMode,
 * checkAll and each row's check area reset or update. onBindViewHolder fills a row from a
 * GuideMemberClaim, picks the action button's text and colours from the claim's flag and from
 * whether its Gm number matches the signed-in user's number, and routes taps to ClaimListener,
 * SelectionListener, a chat screen or a toast.
 */
package com.ixteren.chat.claimo.autoclaim;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.ixteren.chat.claimo.DateUtils;
import com.ixteren.chat.claimo.GuideMemberClaim;
import com.utils.RoundCornerGlideTransform;
import com.bellazo.common.log.SystemUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.im.external.actions.ExternalApi;
import com.bellazo.im.ui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 自动转认领Adapter
 */
public class AutoClaimAdapter extends RecyclerView.Adapter<AutoClaimAdapter.MemberViewHolder> {
    /**
     * Told when a tap ticks a row (onSelected) and when unticking leaves none ticked
     * (onAllDeselected).
     */
    private SelectionListener selectionListener;
    /**
     * Set through setClaimListener rather than the constructor; the action button's click handler
     * calls it.
     */
    private ClaimListener claimListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * When true, rows show the check area and hide the action button; when false, the reverse.
     */
    private boolean checkMode = false;
    private List<GuideMemberClaim> claims = null;
    /**
     * Ticked state per member code; a code missing here is added as false when its row is bound in
     * check mode.
     */
    private HashMap<String, Boolean> checkedMap = new HashMap<>();
    private ArrayList<String> checkedCodes = new ArrayList<>();
    private List<GuideMemberClaim> checkedClaims = new ArrayList<>();
    /**
     * Set through setMode; a value of 1 disables the action button on every bound row.
     */
    private int mode = 0;

    public AutoClaimAdapter(Context context, SelectionListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selectionListener = listener;
        this.claims = new ArrayList<>();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's reference.
     * The selection structures are left as they are, so ticks keyed by member code carry over to
     * new rows with the same code.
     */
    public void setClaims(final List<GuideMemberClaim> list, boolean checkMode) {
        claims.clear();
        claims.addAll(list);
        this.checkMode = checkMode;
        notifyDataSetChanged();
    }

    /**
     * Clears every selection, then seeds checkedMap with false for each listed claim that has a
     * non-empty code, so switching mode in either direction starts with nothing ticked.
     */
    public void setCheckMode(boolean checkMode) {
        checkedMap.clear();
        checkedCodes.clear();
        checkedClaims.clear();
        this.checkMode = checkMode;
        initCheckedMap();
        notifyDataSetChanged();
    }

    private void initCheckedMap() {
        if (claims != null && claims.size() > 0) {
            for (int i = 0; i < claims.size(); i++) {
                if (!TextUtils.isEmpty(claims.get(i).getMbrCode())) {
                    checkedMap.put(claims.get(i).getMbrCode(), false);
                }
            }
        }
    }

    /**
     * Rebuilds the selection from scratch: with isChecked true every claim goes into all three
     * structures; with false each code maps to false and both lists stay empty. Unlike row taps,
     * this applies no limit of ten and does not call selectionListener.
     */
    public void checkAll(boolean isChecked) {
        checkedMap.clear();
        checkedClaims.clear();
        checkedCodes.clear();
        if (claims != null && claims.size() > 0) {
            for (int i = 0; i < claims.size(); i++) {
                GuideMemberClaim guideMemberClaim = claims.get(i);
                checkedMap.put(guideMemberClaim.getMbrCode(), isChecked);
                if (isChecked) {
                    checkedClaims.add(guideMemberClaim);
                    checkedCodes.add(guideMemberClaim.getMbrCode());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Counts only listed claims whose code maps to true, so ticks on codes no longer in the list
     * are ignored; for example, three ticked codes of which one has left the list give 2.
     */
    public int countChecked() {
        int index = 0;
        for (int i = 0; i < claims.size(); i++) {
            String code = claims.get(i).getMbrCode();
            if (checkedMap.containsKey(code) && checkedMap.get(code)) {
                index += 1;
            }
        }
        return index;
    }

    /**
     * Returns the adapter's own list itself, so later taps and resets change what the caller
     * holds.
     */
    public List<GuideMemberClaim> getCheckedClaims() {
        return checkedClaims;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_client_claim, parent, false);
        MemberViewHolder viewHolder = new MemberViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder memberHolder, final int position) {
        final GuideMemberClaim guideMemberClaim = claims.get(position);
        final String mbrCode = guideMemberClaim.getMbrCode();
        if (checkMode) {
            memberHolder.mTvAddClientClick.setVisibility(View.GONE);

            // A code not seen before is recorded as unticked, so the check-area handler below
            // finds an entry for it.
            if (checkedMap.containsKey(mbrCode)) {
                memberHolder.mCheckClient.setChecked(checkedMap.get(mbrCode));
            } else {
                checkedMap.put(mbrCode, false);
                memberHolder.mCheckClient.setChecked(false);
            }
            memberHolder.mRlCheck.setVisibility(View.VISIBLE);
        } else {
            memberHolder.mTvAddClientClick.setVisibility(View.VISIBLE);
            memberHolder.mRlCheck.setVisibility(View.GONE);
        }
        // Loads the avatar from the claim's head address with corners rounded by 3 dp converted to
        // pixels; the default avatar shows while loading and on error.
        Glide.with(context).load(guideMemberClaim.getHeadAddress()).dontAnimate().placeholder(R.mipmap.default_round_corner_avatar)
                .error(R.mipmap.default_round_corner_avatar).transform(new RoundCornerGlideTransform(context, DensityUtils.dip2px(context, 3.0F))).into(memberHolder.mAvatar);
        final String displayName = getDisplayName(guideMemberClaim);
        memberHolder.mTvName.setText(displayName);

        String genderName = SystemUtil.convertGender(guideMemberClaim.getSex());
        // The converted gender is matched against fixed English words and against the localized
        // man and woman strings. Any other value clears the right-hand icon, so a reused row does
        // not keep an earlier icon.
        if ("MALE".equals(genderName) || context.getString(R.string.man_string).equals(genderName)) {
            Drawable drawableRight = context.getResources().getDrawable(R.mipmap.man);
            memberHolder.mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        } else if ("FEMALE".equals(genderName) || context.getString(R.string.woman_string).equals(genderName)) {
            Drawable drawableRight = context.getResources().getDrawable(R.mipmap.woman);
            memberHolder.mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        } else {
            memberHolder.mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Claimed rows (flag true) show the claim time and other rows show the creation time; both
        // are epoch milliseconds passed to Date.
        if (guideMemberClaim.getFlag()) {
            memberHolder.mTvDate.setVisibility(View.VISIBLE);
            // 时间格式转换
            long date = guideMemberClaim.getClaimTime();
            memberHolder.mTvDate.setText(DateUtils.formatDateTime(new Date(date)));
        } else {
            memberHolder.mTvDate.setVisibility(View.VISIBLE);
            // 时间格式转换
            long date = guideMemberClaim.getCreateTime();
            memberHolder.mTvDate.setText(DateUtils.formatDateTime(new Date(date)));
        }
        // A claimed row gets a plain white button. If it is the user's own claim, the button shows
        // the own-claim text and is disabled in mode 1; in other modes it becomes a cancel button
        // with the selector background. A claim held by someone else shows that holder's name in
        // the hint, or a generic hint when the name is empty. Unclaimed rows get the claim button.
        if (guideMemberClaim.getFlag()) {
            memberHolder.mTvAddClientClick.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
            memberHolder.mTvAddClientClick.setTextColor(context.getResources().getColor(R.color.color_888888));
            if (isOwnClaim(guideMemberClaim)) {
                if (mode == 1) {
                    memberHolder.mTvAddClientClick.setEnabled(false);
                    memberHolder.mTvAddClientClick.setText(R.string.guide_claim_client_for_self);
                } else {
                    memberHolder.mTvAddClientClick.setEnabled(true);
                    memberHolder.mTvAddClientClick.setText(R.string.guide_claim_client_for_cancel);
                    memberHolder.mTvAddClientClick.setBackgroundResource(R.drawable.bg_btn_claim_client_selector);
                    memberHolder.mTvAddClientClick.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                }
            } else {
                String hint = context.getString(R.string.guide_other_claim_hint);
                if (!TextUtils.isEmpty(guideMemberClaim.getMemberNameGm())) {
                    hint = String.format(context.getString(R.string.guide_other_claim), guideMemberClaim.getMemberNameGm());
                }
                memberHolder.mTvAddClientClick.setText(hint);
            }
        } else {
            memberHolder.mTvAddClientClick.setBackgroundResource(R.drawable.bg_btn_claim_client_selector);
            memberHolder.mTvAddClientClick.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            memberHolder.mTvAddClientClick.setText(R.string.claim);
        }

        // The claim is stored as the tag so the click handler can read it back from the clicked
        // view.
        memberHolder.mTvAddClientClick.setTag(guideMemberClaim);
        // Mode 1 overrides the per-claim state set above; outside mode 1, only own claims with a
        // non-empty Gm number are explicitly enabled here.
        if (mode == 1) {
            memberHolder.mTvAddClientClick.setEnabled(false);
        } else if (!TextUtils.isEmpty(guideMemberClaim.getMemberNoGm()) && isOwnClaim(guideMemberClaim)) {
            memberHolder.mTvAddClientClick.setEnabled(true);
        }
        // For a claimed row, only the user's own claim (Gm number equal to the user's number)
        // calls onClaimWithWx, passing the user's number, the row's Wx number, the user's own Wx
        // number and the member number. A claim held by someone else does nothing. An unclaimed
        // row calls onClaim with its member code.
        memberHolder.mTvAddClientClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideMemberClaim tagClaim = (GuideMemberClaim) v.getTag();
                if (tagClaim != null) {
                    if (guideMemberClaim.getFlag()) {
                        UserInfo userInfo = MyApplication.getUserInfo();
                        String ownWxNo = userInfo.getNoWx();
                        if (!TextUtils.isEmpty(tagClaim.getMemberNoGm()) && tagClaim.getMemberNoGm().equals(userInfo.getMemberNoGuid())) {
                            claimListener.onClaimWithWx(userInfo.getMemberNoGuid(), tagClaim.getNoWx(), ownWxNo, tagClaim.getMemberNo());
                        }
                    } else {
                        claimListener.onClaim(tagClaim.getMbrCode());
                    }

                }
            }
        });
        memberHolder.mRlCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking is refused with a toast once ten rows are already ticked, so taps can
                // select at most ten. The contains checks keep both lists free of duplicates.
                // Unticking removes the claim from all three structures and reports
                // onAllDeselected when the count reaches zero.
                if (!checkedMap.get(mbrCode)) {
                    //判断选择的用户数量
                    int count = countChecked();
                    if (count >= 10) {
                        ToastUtil.showShortToastRes(R.string.error_claim_count_max);
                    } else {
                        checkedMap.put(mbrCode, true);
                        memberHolder.mCheckClient.setChecked(true);
                        if (!checkedCodes.contains(mbrCode)) {
                            checkedCodes.add(mbrCode);
                        }
                        if (!checkedClaims.contains(guideMemberClaim)) {
                            checkedClaims.add(guideMemberClaim);
                        }
                        selectionListener.onSelected();
                    }
                } else {
                    checkedMap.put(mbrCode, false);
                    checkedClaims.remove(guideMemberClaim);
                    memberHolder.mCheckClient.setChecked(false);
                    if (checkedCodes.contains(mbrCode)) {
                        checkedCodes.remove(mbrCode);
                    }
                    if (countChecked() == 0) {
                        selectionListener.onAllDeselected();
                    }
                }
            }
        });
        memberHolder.mRlItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the claim at the position captured when the row was bound. On a claimed
                // row it opens a chat on the row's Wx number if the claim is the user's own, and
                // otherwise shows a toast; unclaimed rows ignore the tap.
                GuideMemberClaim clickClaim = claims.get(position);
                if (clickClaim != null && clickClaim.getFlag()) {
                    if (isOwnClaim(clickClaim)) {
                        ExternalApi.openChat(context, clickClaim.getNoWx());
                    } else {
                        ToastUtil.showShortToast(context.getString(R.string.otherGuide_client_hint));
                    }
                }
            }
        });
        // The divider is hidden only on the last row.
        memberHolder.line.setVisibility(position == claims.size() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns true only when user info exists and both numbers are non-null and equal; a null user
     * info or a missing number gives false.
     */
    private boolean isOwnClaim(GuideMemberClaim claim) {
        boolean isGuide = false;
        UserInfo userInfo = MyApplication.getUserInfo();
        if (userInfo != null) {
            String memberNoGuid = userInfo.getMemberNoGuid();
            String memberNoGm = claim.getMemberNoGm();
            if (memberNoGuid != null && memberNoGm != null && memberNoGuid.equals(memberNoGm)) {
                isGuide = true;
            }
        }
        return isGuide;
    }

    /**
     * Returns the adapter's own list rather than a copy, like getCheckedClaims.
     */
    public ArrayList<String> getCheckedCodes() {
        return checkedCodes;
    }

    /**
     * Row offset of the next page: the number of rows already listed.
     */
    public int getPage() {
        return getItemCount();
    }

    /**
     * Prefers the remark name, then the nickname, and falls back to an empty string when both are
     * null or empty.
     */
    private String getDisplayName(GuideMemberClaim guideMemberClaim) {
        String wxName = guideMemberClaim.getNickNameRemarkWx();
        if (TextUtils.isEmpty(wxName)) {
            wxName = guideMemberClaim.getNickNameWx();
            if (TextUtils.isEmpty(wxName)) {
                wxName = "";
            }
        }
        return wxName;
    }

    @Override
    public int getItemCount() {
        return claims == null ? 0 : claims.size();
    }

    /**
     * Empties the list and then drops it; afterwards getItemCount, and therefore getPage, return
     * 0.
     */
    public void release() {
        if (claims != null) {
            claims.clear();
            claims = null;
        }
    }

    /**
     * Row views are bound by ButterKnife.bind in the constructor; line is the divider that is
     * hidden on the last row.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_client_name)
        TextView mTvName;//客户姓名
        @BindView(R.id.client_add_date)
        TextView mTvDate;//添加日期
        @BindView(R.id.client_photo)
        ImageView mAvatar;//客户头像显示
        @BindView(R.id.client_add_click)
        TextView mTvAddClientClick;//添加客户按钮
        @BindView(R.id.view_line)
        View line;//添加客户结束线
        @BindView(R.id.check_client)
        CheckBox mCheckClient;
        @BindView(R.id.rl_check)
        RelativeLayout mRlCheck;
        @BindView(R.id.rl_item_view)
        RelativeLayout mRlItemView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setClaimListener(ClaimListener listener) {
        this.claimListener = listener;
    }

    /**
     * Called only from check-area taps, never from checkAll or setCheckMode.
     */
    public interface SelectionListener {
        void onSelected();

        void onAllDeselected();
    }

    /**
     * Callbacks for the action button: onClaimWithWx for the user's own claimed rows and onClaim
     * for unclaimed rows.
     */
    public interface ClaimListener {
        void onClaim(String code);

        void onClaimWithWx(String guideNo, String wxNo, String ownWxNo, String memberNo);
    }
}
