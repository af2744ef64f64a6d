/*
 * Carries a share link's type, title, description, URL and icon URL in a form that can cross an
 * Android Parcel. writeToParcel writes the five strings in a fixed order, and the protected Parcel
 * constructor reads them back in that same order. CREATOR uses that constructor to rebuild
 * instances.
 */
package com.bellazo.im.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link to share into a chat.
 */
public class ShareEntity implements Parcelable {

    private String type;
    private String shareTitle;
    private String shareDes;
    private String shareUrl;
    private String iconUrl;

    public ShareEntity() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding or reordering a field
     * means changing both places, or values land in the wrong fields.
     */
    protected ShareEntity(Parcel in) {
        type = in.readString();
        shareTitle = in.readString();
        shareDes = in.readString();
        shareUrl = in.readString();
        iconUrl = in.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDes() {
        return shareDes;
    }

    public void setShareDes(String shareDes) {
        this.shareDes = shareDes;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(shareTitle);
        dest.writeString(shareDes);
        dest.writeString(shareUrl);
        dest.writeString(iconUrl);
    }

    /**
     * Android looks up this static CREATOR field to unmarshal a ShareEntity. newArray only
     * allocates an array whose slots are all null.
     */
    public static final Parcelable.Creator<ShareEntity> CREATOR = new Parcelable.Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel source) {
            return new ShareEntity(source);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };
}
