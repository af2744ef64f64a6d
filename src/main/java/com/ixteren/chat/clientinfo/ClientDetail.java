/*
 * Holds one customer's profile record. It is filled from the member-detail request that
 * ClientInfoActivity.loadClientDetail makes, and the activity adds the alias afterwards. Every
 * value is a String except the label list and the int behind getInviteCycle, and every field stays
 * null or 0 until a caller sets it. Accessors read and write fields directly, with no checks and
 * no derived values. After a load, ClientInfoActivity keeps a single instance, updates memberNo
 * and sometimes pmTypeCode, and hands that same instance to each editor screen's start method.
 * toString prints the record for logging.
 */
package com.ixteren.chat.clientinfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客户详情类
 */

public class ClientDetail implements Serializable {

    /**
     * Several codes here travel with a readable name: spruceUp/spruceUpName, bomCode/bomName,
     * job/jobName, memberSrc/memberSrcName and pmTypeCode/pmTypeName. No setter keeps a pair in
     * step, so a caller changing one value must set its partner too.
     */
    private String spruceUpName;
    private String houses;
    private String urgencyPm;
    private String bomCode;
    /**
     * First choice for the name header in ClientInfoActivity.refreshName, and the value the remark
     * editor (request 200) replaces. When it is empty the header falls back to memberName, then
     * nickNameWx.
     */
    private String nickNameRemarkWx;
    private String codePm;
    private String codePmBase;
    private String jobName;  // 职业
    private String memberSrcName;  // 客户来源
    private String interest;
    /**
     * These region codes are stored apart from the provinceWx, cityWx and countryWx text further
     * down, and nothing in this class ties the two sets together.
     */
    private String areaCode;
    private String provinceCode;
    private String cityCode;
    private String behaviorDesc;
    /**
     * Dates and times such as behaviorDate, birthday, expectPurchaseTime and expTime are plain
     * Strings, so parsing and format checks fall to whoever sets or reads them.
     */
    private String behaviorDate;
    /**
     * ClientInfoActivity shows this in the group row on load. After a grouping result it puts the
     * new group's name on screen and later copies only the code into pmTypeCode, so this field
     * keeps the name from the last load.
     */
    private String typeName;
    private String address;
    private String birthday;  // 出生日期
    private String birthdayName;
    private String bomName;
    private String certNo;
    private String certTypeCode;
    private String cityAreaCode;
    private String cityWx;
    private String countryWx;
    private String createId;
    private String email;
    private String headAddress;  // 头像地址
    private String job;          // 职业code
    private String memberName;
    private String memberNameGm;
    /**
     * ClientInfoActivity overwrites this with the contact's memberNo before every editor opens, so
     * editors see the contact's number even when the loaded record differs or left it empty.
     */
    private String memberNo;
    private String memberNoGm;
    private String memberSrc;
    private String merchantName;// 商户名称
    private String merchantNo;
    /**
     * Replaced by the phone editor's "i_data" result (request 100); getStringExtra gives null when
     * that extra is absent, and null is then stored as-is.
     */
    private String mobile;
    private String nameAuthFlag;
    private String nickNameWx;  // 微信昵称
    /**
     * ClientInfoActivity shows this as the account line only when alias is empty.
     */
    private String noWx;        // 客户微信number
    private String openIdGzhWx;
    private String openIdXcxWx;
    /**
     * After a grouping result, the next tap on the group row replaces this with the chosen group's
     * code before the grouping screen opens again.
     */
    private String pmTypeCode;
    private String pmTypeName;

    private String provinceWx;
    /**
     * Raw value that ClientInfoActivity runs through SystemUtil.convertGender and then matches
     * against MALE, FEMALE or the localized man/woman strings. Any other result, null included,
     * hides the gender icon.
     */
    private String sex;
    private String shopName;
    private String shopNo;
    private String spruceUp;
    private String status;
    private String pmTypePmCode;
    private String brandCompare;
    private String clientSpecial;
    private String nickNameRemarkLocal;
    /**
     * May be null, in which case ClientInfoActivity leaves the label row untouched.
     */
    private ArrayList<MyLabel> labels; // 客户标签
    /**
     * Not the remark under the name: this free text fills the data row and is edited by request
     * 300. The remark row uses nickNameRemarkWx.
     */
    private String remark;  // 备注
    private String expectPurchaseTime;  // 计划购买时间
    private String expTime ;
    /**
     * Reached only through getInviteCycle/setInviteCycle. As a primitive it reads 0 when never
     * set, so an unset cycle cannot be told apart from a cycle of 0.
     */
    private int consumeFrequency ; // 邀约周期

    /**
     * ClientInfoActivity copies this from the contact after each successful load. When non-empty
     * it replaces noWx on the account line. toString leaves it out.
     */
    private String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Returns the stored list itself, not a copy; ClientInfoActivity keeps this same reference in
     * its own labels field.
     */
    public ArrayList<MyLabel> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<MyLabel> labels) {
        this.labels = labels;
    }

    /**
     * Bean introspection sees this as a property named inviteCycle, while anything that maps by
     * field name sees consumeFrequency; code written against one name will not find the other.
     */
    public int getInviteCycle() {
        return consumeFrequency;
    }

    /**
     * Writes straight into consumeFrequency with no range check, so negative values are kept.
     */
    public void setInviteCycle(int inviteCycle) {
        this.consumeFrequency = inviteCycle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExpectPurchaseTime() {
        return expectPurchaseTime;
    }

    public void setExpectPurchaseTime(String expectPurchaseTime) {
        this.expectPurchaseTime = expectPurchaseTime;
    }

    public String getExpTime() {
        return expTime;
    }

    public void setExpTime(String expTime) {
        this.expTime = expTime;
    }

    public String getNickNameRemarkLocal() {
        return nickNameRemarkLocal;
    }

    public void setNickNameRemarkLocal(String nickNameRemarkLocal) {
        this.nickNameRemarkLocal = nickNameRemarkLocal;
    }

    public String getPmTypePmCode() {
        return pmTypePmCode;
    }

    public void setPmTypePmCode(String pmTypePmCode) {
        this.pmTypePmCode = pmTypePmCode;
    }

    public String getCodePm() {
        return codePm;
    }

    public void setCodePm(String codePm) {
        this.codePm = codePm;
    }

    public String getBehaviorDesc() {
        return behaviorDesc;
    }

    public void setBehaviorDesc(String behaviorDesc) {
        this.behaviorDesc = behaviorDesc;
    }

    public String getBehaviorDate() {
        return behaviorDate;
    }

    public void setBehaviorDate(String behaviorDate) {
        this.behaviorDate = behaviorDate;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthdayName() {
        return birthdayName;
    }

    public void setBirthdayName(String birthdayName) {
        this.birthdayName = birthdayName;
    }

    public String getBomName() {
        return bomName;
    }

    public void setBomName(String bomName) {
        this.bomName = bomName;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getCertTypeCode() {
        return certTypeCode;
    }

    public void setCertTypeCode(String certTypeCode) {
        this.certTypeCode = certTypeCode;
    }

    public String getCityAreaCode() {
        return cityAreaCode;
    }

    public void setCityAreaCode(String cityAreaCode) {
        this.cityAreaCode = cityAreaCode;
    }

    public String getCityWx() {
        return cityWx;
    }

    public void setCityWx(String cityWx) {
        this.cityWx = cityWx;
    }

    public String getCountryWx() {
        return countryWx;
    }

    public void setCountryWx(String countryWx) {
        this.countryWx = countryWx;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Loaded by Glide into the avatar; the default head image shows while loading and when the
     * load fails.
     */
    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberNameGm() {
        return memberNameGm;
    }

    public void setMemberNameGm(String memberNameGm) {
        this.memberNameGm = memberNameGm;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getMemberNoGm() {
        return memberNoGm;
    }

    public void setMemberNoGm(String memberNoGm) {
        this.memberNoGm = memberNoGm;
    }

    public String getMemberSrc() {
        return memberSrc;
    }

    public void setMemberSrc(String memberSrc) {
        this.memberSrc = memberSrc;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNameAuthFlag() {
        return nameAuthFlag;
    }

    public void setNameAuthFlag(String nameAuthFlag) {
        this.nameAuthFlag = nameAuthFlag;
    }

    /**
     * Last fallback for the header name, used only when both nickNameRemarkWx and memberName are
     * empty.
     */
    public String getNickNameWx() {
        return nickNameWx;
    }

    public void setNickNameWx(String nickNameWx) {
        this.nickNameWx = nickNameWx;
    }

    public String getNoWx() {
        return noWx;
    }

    public void setNoWx(String noWx) {
        this.noWx = noWx;
    }

    public String getOpenIdGzhWx() {
        return openIdGzhWx;
    }

    public void setOpenIdGzhWx(String openIdGzhWx) {
        this.openIdGzhWx = openIdGzhWx;
    }

    public String getOpenIdXcxWx() {
        return openIdXcxWx;
    }

    public void setOpenIdXcxWx(String openIdXcxWx) {
        this.openIdXcxWx = openIdXcxWx;
    }

    public String getPmTypeCode() {
        return pmTypeCode;
    }

    public void setPmTypeCode(String pmTypeCode) {
        this.pmTypeCode = pmTypeCode;
    }

    public String getPmTypeName() {
        return pmTypeName;
    }

    public void setPmTypeName(String pmTypeName) {
        this.pmTypeName = pmTypeName;
    }

    public String getProvinceWx() {
        return provinceWx;
    }

    public void setProvinceWx(String provinceWx) {
        this.provinceWx = provinceWx;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getSpruceUp() {
        return spruceUp;
    }

    public void setSpruceUp(String spruceUp) {
        this.spruceUp = spruceUp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSpruceUpName() {
        return spruceUpName;
    }

    public void setSpruceUpName(String spruceUpName) {
        this.spruceUpName = spruceUpName;
    }

    public String getHouses() {
        return houses;
    }

    public void setHouses(String houses) {
        this.houses = houses;
    }

    public String getUrgencyPm() {
        return urgencyPm;
    }

    public void setUrgencyPm(String urgencyPm) {
        this.urgencyPm = urgencyPm;
    }

    public String getBomCode() {
        return bomCode;
    }

    public void setBomCode(String bomCode) {
        this.bomCode = bomCode;
    }

    public String getNickNameRemarkWx() {
        return nickNameRemarkWx;
    }

    public void setNickNameRemarkWx(String nickNameRemarkWx) {
        this.nickNameRemarkWx = nickNameRemarkWx;
    }

    public String getCodePmBase() {
        return codePmBase;
    }

    public void setCodePmBase(String codePmBase) {
        this.codePmBase = codePmBase;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getMemberSrcName() {
        return memberSrcName;
    }

    public void setMemberSrcName(String memberSrcName) {
        this.memberSrcName = memberSrcName;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getBrandCompare() {
        return brandCompare;
    }

    public void setBrandCompare(String brandCompare) {
        this.brandCompare = brandCompare;
    }

    public String getClientSpecial() {
        return clientSpecial;
    }

    public void setClientSpecial(String clientSpecial) {
        this.clientSpecial = clientSpecial;
    }

    /**
     * Lists fields in declaration order but omits labels and alias. Strings are wrapped in single
     * quotes, so a null prints as houses='null' and an empty one as houses=''. Quotes inside
     * values are not escaped, and consumeFrequency prints bare, e.g. consumeFrequency=0 when
     * unset.
     */
    @Override
    public String toString() {
        return "ClientDetail{" +
                "spruceUpName='" + spruceUpName + '\'' +
                ", houses='" + houses + '\'' +
                ", urgencyPm='" + urgencyPm + '\'' +
                ", bomCode='" + bomCode + '\'' +
                ", nickNameRemarkWx='" + nickNameRemarkWx + '\'' +
                ", codePm='" + codePm + '\'' +
                ", codePmBase='" + codePmBase + '\'' +
                ", jobName='" + jobName + '\'' +
                ", memberSrcName='" + memberSrcName + '\'' +
                ", interest='" + interest + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", behaviorDesc='" + behaviorDesc + '\'' +
                ", behaviorDate='" + behaviorDate + '\'' +
                ", typeName='" + typeName + '\'' +
                ", address='" + address + '\'' +
                ", birthday='" + birthday + '\'' +
                ", birthdayName='" + birthdayName + '\'' +
                ", bomName='" + bomName + '\'' +
                ", certNo='" + certNo + '\'' +
                ", certTypeCode='" + certTypeCode + '\'' +
                ", cityAreaCode='" + cityAreaCode + '\'' +
                ", cityWx='" + cityWx + '\'' +
                ", countryWx='" + countryWx + '\'' +
                ", createId='" + createId + '\'' +
                ", email='" + email + '\'' +
                ", headAddress='" + headAddress + '\'' +
                ", job='" + job + '\'' +
                ", memberName='" + memberName + '\'' +
                ", memberNameGm='" + memberNameGm + '\'' +
                ", memberNo='" + memberNo + '\'' +
                ", memberNoGm='" + memberNoGm + '\'' +
                ", memberSrc='" + memberSrc + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", merchantNo='" + merchantNo + '\'' +
                ", mobile='" + mobile + '\'' +
                ", nameAuthFlag='" + nameAuthFlag + '\'' +
                ", nickNameWx='" + nickNameWx + '\'' +
                ", noWx='" + noWx + '\'' +
                ", openIdGzhWx='" + openIdGzhWx + '\'' +
                ", openIdXcxWx='" + openIdXcxWx + '\'' +
                ", pmTypeCode='" + pmTypeCode + '\'' +
                ", pmTypeName='" + pmTypeName + '\'' +
                ", provinceWx='" + provinceWx + '\'' +
                ", sex='" + sex + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopNo='" + shopNo + '\'' +
                ", spruceUp='" + spruceUp + '\'' +
                ", status='" + status + '\'' +
                ", pmTypePmCode='" + pmTypePmCode + '\'' +
                ", brandCompare='" + brandCompare + '\'' +
                ", clientSpecial='" + clientSpecial + '\'' +
                ", nickNameRemarkLocal='" + nickNameRemarkLocal + '\'' +
                ", remark='" + remark + '\'' +
                ", expectPurchaseTime='" + expectPurchaseTime + '\'' +
                ", expTime='" + expTime + '\'' +
                ", consumeFrequency=" + consumeFrequency +
                '}';
    }
}
