/*
 * Groups the profile of one customer: identity, contact, WeChat account data, shop and merchant
 * ownership, lifecycle and channel codes, purchase expectations and a list of labels. Every value
 * except the consumption frequency and the labels is kept as a raw string, so codes and their
 * display names travel side by side without conversion or checks. The class implements
 * Serializable so the whole object, labels included, can pass through Java serialization, and its
 * accessors only read and replace fields.
 */
package com.bellazo.im.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户信息
 */
public class IMClientDetail implements Serializable{

    /**
     * Fields start as null, and setters store whatever they are given, including null or empty
     * strings. No member checks a code against its description or its format.
     */
    private String interest; // 兴趣爱好 E-POS155
    private String spruceUpName;// 装修标识 装修标识信息(组)
    private String houses;  // 地址信息列表
    private String urgencyPm;   // 	行业
    private String bomCode; // 生命状态
    private String nickNameRemarkWx; // 微信备注
    private String codePm;// 职   位
    private String codePmBase; // 微信地址
    private String jobName; // 职  业  P-JOB0107 服饰设计
    private String memberSrcName; //	P-GKYT14 其他


    private String provinceCode; // 住宅所在省
    private String cityCode; // 住宅所在城市

    private String areaCode; // 省市区编码
    private String behaviorDesc; // 消 费 频 次
    private String behaviorDate; // 消费行为/到店时间
    private String typeName; // 类型描述  顾客类型：H-0 普通粉丝 H-21礼遇粉丝 H-31跨界颜值经 H-11高端会员
    private String address; // 地 址
    private String birthday; // 生日5:是/6:否
    private String birthdayName; // 生日名字
    private String bomName; //	生命状态描述
    private String certNo; // 证件号,
    private String certTypeCode; // 证件类型
    private String cityAreaCode; // 城市地区编码
    private String cityWx; // 微信城市
    private String countryWx; // 地区
    private String createId; // 创建人
    private String email; // 电子邮箱
    private String headAddress; // 	微信头像
    private String job; // 职 业 :
    private String memberName; // 	姓名
    private String memberNameGm;// 购买人姓
    private String memberNo; // 会员号
    private String memberNoGm;// 购买人会员号
    private String memberSrc; // 客户来源
    private String merchantName;// 所属商户
    private String merchantNo;// 所属商户编号
    private String mobile;// 手机号码
    private String nameAuthFlag;// 是否验证 0：否 1：是
    private String nickNameWx;// 微信别称
    private String noWx;// 微信号码
    private String openIdGzhWx;// 公众号微信标识
    private String openIdXcxWx;// 小程序微信标识
    private String pmTypeCode;// 渠道编码
    private String pmTypeName;// 渠道名称
    private String provinceWx;// 微信省
    private String sex;// 性别1：男2：女9：未知
    private String shopName;// 所属店铺
    private String shopNo;// 店铺编号
    private String spruceUp;// 装修标记
    private String status;// 生命状态
    private String pmTypePmCode;// 客户状态
    private String brandCompare;// 品牌对比度
    private String clientSpecial;// 特殊标识
    private String nickNameRemarkLocal;// 卡片号、顾客类型等
    private String remark;// 获取会员Api、查询潜客的备注信息
    private String expectPurchaseTime; //购买预期
    private String expTime;//购买周期
    /**
     * Being primitive, it reads 0 until something sets it, so 0 cannot be told apart from an unset
     * value. It is the only field that is not an object.
     */
    private int consumeFrequency; // 平均消费频次
    /**
     * Java serialization of this object also writes this list, so every IMLabel element must
     * itself be serializable or the write fails with NotSerializableException.
     */
    private ArrayList<IMLabel> labels; // 上报的标签信息
    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object. It is null until setLabels is called.
     */
    public ArrayList<IMLabel> getLabels() {
        return labels;
    }
    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setLabels(ArrayList<IMLabel> labels) {
        this.labels = labels;
    }

    /**
     * This pair reads and writes consumeFrequency. There is no separate invite cycle field, and
     * toString prints the value under the name consumeFrequency.
     */
    public int getInviteCycle() {
        return consumeFrequency;
    }

    public void setInviteCycle(int inviteCycle) {
        this.consumeFrequency = inviteCycle;
    }

    /**
     * remark, nickNameRemarkLocal and nickNameRemarkWx are three independent fields; setting one
     * leaves the others unchanged.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * expectPurchaseTime and expTime are separate strings that are never parsed, so whatever
     * format the source uses is kept as is.
     */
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

    /**
     * pmTypePmCode is independent of pmTypeCode and pmTypeName, and nothing derives one from
     * another.
     */
    public String getPmTypePmCode() {
        return pmTypePmCode;
    }

    public void setPmTypePmCode(String pmTypePmCode) {
        this.pmTypePmCode = pmTypePmCode;
    }

    /**
     * codePm and codePmBase are stored separately; changing one does not update the other.
     */
    public String getCodePm() {
        return codePm;
    }

    public void setCodePm(String codePm) {
        this.codePm = codePm;
    }

    /**
     * behaviorDesc and behaviorDate are plain strings set separately, so a date can be present
     * without a description, or the reverse.
     */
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

    /**
     * birthday and birthdayName are separate values, and the code does not convert between them.
     */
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

    /**
     * bomName is held apart from bomCode and status. Keeping a code and its description consistent
     * is up to whoever fills the object.
     */
    public String getBomName() {
        return bomName;
    }

    public void setBomName(String bomName) {
        this.bomName = bomName;
    }

    /**
     * certNo is stored without any check against certTypeCode.
     */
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

    /**
     * The Wx-suffixed location fields are independent of provinceCode, cityCode, areaCode and
     * cityAreaCode, and the object never reconciles the two sets.
     */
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

    /**
     * Stored as given, with no format check.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    /**
     * job and jobName are separate fields, each set on its own.
     */
    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    /**
     * memberName and memberNameGm are distinct fields, as are memberNo and memberNoGm; setting one
     * of a pair never touches the other.
     */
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

    /**
     * memberSrc and memberSrcName are stored separately, so a source code may arrive without its
     * name, or with a name that does not match it.
     */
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

    /**
     * merchantNo and merchantName, like shopNo and shopName, are independent strings with no
     * lookup between them.
     */
    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    /**
     * Kept as a string, so leading zeros or a plus sign survive unchanged.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * nameAuthFlag is a string, so comparisons must use equals rather than a numeric or boolean
     * test.
     */
    public String getNameAuthFlag() {
        return nameAuthFlag;
    }

    public void setNameAuthFlag(String nameAuthFlag) {
        this.nameAuthFlag = nameAuthFlag;
    }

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

    /**
     * There are two separate open id fields, and each setter changes only its own field.
     */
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

    /**
     * pmTypeCode and pmTypeName are paired only by convention, and nothing here keeps them in
     * step.
     */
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

    /**
     * sex is a string code, so callers compare it with equals. An absent value stays null and does
     * not fall back to the unknown code.
     */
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

    /**
     * spruceUp and spruceUpName are opaque strings stored independently of each other.
     */
    public String getSpruceUp() {
        return spruceUp;
    }

    public void setSpruceUp(String spruceUp) {
        this.spruceUp = spruceUp;
    }

    /**
     * status and bomCode are separate fields, and no link between them is enforced.
     */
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

    /**
     * houses is a single string; the class never splits it into entries.
     */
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

    /**
     * provinceCode and cityCode are filled independently of areaCode; nothing combines them or
     * splits them apart.
     */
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

    /**
     * brandCompare and clientSpecial are free strings; no range or set of allowed values is
     * checked.
     */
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
     * Lists every field except labels, so the label list never appears in text built by this
     * method. Null values print as null, and consumeFrequency prints as a number without quotes.
     */
    @Override
    public String  toString() {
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
