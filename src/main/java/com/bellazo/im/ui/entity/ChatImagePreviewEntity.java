/*
 * Copies eight message fields from a ChatContentEntity into a Parcelable holder so they can be
 * passed between Android components. The copying constructor fills the fields through the setters.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and
 * CREATOR rebuilds instances from a Parcel on the receiving side.
 */
package com.bellazo.im.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatImagePreviewEntity implements Parcelable{
    /**消息id：用于区分各消息**/
   private String  msgID;
    /**内容**/
    private String content;
    /**附件链接，下载下来的服务器资源链接**/
    private String resources;
    /**消息方向：接收消息？发送消息？**/
    private ChatDirect chatDirect;
    /**附件资源本地路径**/
    private String resourceLocalPath;
    /**图片预览资源本地路径**/
    private String picThumbPath;
    /**附件资源后缀名**/
    private String suffix;
    /**消息格式**/
    private String type;

    /**
     * The argument must be non-null, because each getter call on it would otherwise throw
     * NullPointerException. Values are stored as returned, without checks.
     */
    public ChatImagePreviewEntity(ChatContentEntity  chatContentEntity){
        setMsgID(chatContentEntity.getMsgID());
        setContent(chatContentEntity.getContent());
        setResources(chatContentEntity.getResources());
        setChatDirect(chatContentEntity.getChatDirect());
        setResourceLocalPath(chatContentEntity.getResourceLocalPath());
        setPicThumbPath(chatContentEntity.getPicThumbPath());
        setSuffix(chatContentEntity.getSuffix());
        setType(chatContentEntity.getType());
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResources() {
        return resources;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }

    public ChatDirect getChatDirect() {
        return chatDirect;
    }

    public void setChatDirect(ChatDirect chatDirect) {
        this.chatDirect = chatDirect;
    }

    public String getResourceLocalPath() {
        return resourceLocalPath;
    }

    public void setResourceLocalPath(String resourceLocalPath) {
        this.resourceLocalPath = resourceLocalPath;
    }

    public String getPicThumbPath() {
        return picThumbPath;
    }

    public void setPicThumbPath(String picThumbPath) {
        this.picThumbPath = picThumbPath;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Debug text listing all eight fields separated by runs of spaces; null fields print as null.
     */
    @Override
    public String toString() {
        return "ChatImagePreviewEntity     " +
                "msgID:" + msgID + "      " +
                "content:" + content + "      " +
                "resources:" + resources + "      " +
                "chatDirect:" + chatDirect + "      " +
                "resourceLocalPath:" + resourceLocalPath + "      " +
                "picThumbPath:" + picThumbPath + "      " +
                "suffix:" + suffix + "      " +
                "type:" + type;
    }

    /**
     * 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format. The Parcel constructor reads in exactly this
     * sequence, so adding or moving a field means changing both. chatDirect is written as its
     * ordinal, with -1 standing for null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgID);
        dest.writeString(this.content);
        dest.writeString(this.resources);
        dest.writeInt(this.chatDirect == null ? -1 : this.chatDirect.ordinal());
        dest.writeString(this.resourceLocalPath);
        dest.writeString(this.picThumbPath);
        dest.writeString(this.suffix);
        dest.writeString(this.type);
    }

    /**
     * Restores chatDirect from its ordinal: 1 becomes ChatDirect.values()[1], which is SEND, and
     * -1 becomes null. This depends on ChatDirect's declaration order, not its chatDirectId, so
     * reordering those constants changes how existing parcels map back.
     */
    protected ChatImagePreviewEntity(Parcel in) {
        this.msgID = in.readString();
        this.content = in.readString();
        this.resources = in.readString();
        int tmpChatDirect = in.readInt();
        this.chatDirect = tmpChatDirect == -1 ? null : ChatDirect.values()[tmpChatDirect];
        this.resourceLocalPath = in.readString();
        this.picThumbPath = in.readString();
        this.suffix = in.readString();
        this.type = in.readString();
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the protected Parcel constructor, and
     * newArray allocates an array of null entries.
     */
    public static final Parcelable.Creator<ChatImagePreviewEntity> CREATOR = new Parcelable.Creator<ChatImagePreviewEntity>() {
        @Override
        public ChatImagePreviewEntity createFromParcel(Parcel source) {
            return new ChatImagePreviewEntity(source);
        }

        @Override
        public ChatImagePreviewEntity[] newArray(int size) {
            return new ChatImagePreviewEntity[size];
        }
    };
}
