/*
 * Carries what an image preview needs: the full image URL, the thumbnail's size and on-screen
 * position, the original size, and the status, friendsId and shop strings. It crosses Android
 * components as a Parcelable. writeToParcel emits one string, six ints and three strings in a
 * fixed order, and CREATOR rebuilds the object through the protected Parcel constructor, which
 * reads them back in the same order.
 */
package com.bellazo.im.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预览图片时，封装的图片信息
 */
public class PreviewImageEntity implements Parcelable {
	/** 原图 */
	private String bigImageUrl;
	/** 缩略图高度 */
	private int gridImgHeight;
	/** 缩略图宽度 */
	private int gridImgWidth;
	/** imageView在屏幕中的X坐标 */
	private int imageViewX;
	/** imageView在屏幕中的Y坐标 */
	private int imageViewY;
	/** 原图高度 */
	private int originImgHeight;
	/** 原图宽度 */
	private int originImgWidth;
	/** 图片状态 */
	private String imgStatus;
	/** 朋友圈id */
	private String friendsId;
	/** 微信店铺号noWxShop */
	private String noWxShop;

	/**
	 * Setters store values as given. Ints start at 0 and strings at null, so an unset size or
	 * position reads as 0.
	 */
	public String getBigImageUrl() {
		return bigImageUrl;
	}

	public void setBigImageUrl(String bigImageUrl) {
		this.bigImageUrl = bigImageUrl;
	}

	public int getGridImgHeight() {
		return gridImgHeight;
	}

	public void setGridImgHeight(int gridImgHeight) {
		this.gridImgHeight = gridImgHeight;
	}

	public int getGridImgWidth() {
		return gridImgWidth;
	}

	public void setGridImgWidth(int gridImgWidth) {
		this.gridImgWidth = gridImgWidth;
	}

	/**
	 * imageViewX and imageViewY are separate ints set by the caller; the object never measures a
	 * view itself.
	 */
	public int getImageViewX() {
		return imageViewX;
	}

	public void setImageViewX(int imageViewX) {
		this.imageViewX = imageViewX;
	}

	public int getImageViewY() {
		return imageViewY;
	}

	public void setImageViewY(int imageViewY) {
		this.imageViewY = imageViewY;
	}

	public int getOriginImgHeight() {
		return originImgHeight;
	}

	public void setOriginImgHeight(int originImgHeight) {
		this.originImgHeight = originImgHeight;
	}

	public int getOriginImgWidth() {
		return originImgWidth;
	}

	public void setOriginImgWidth(int originImgWidth) {
		this.originImgWidth = originImgWidth;
	}

	public String getImgStatus() {
		return imgStatus;
	}

	public void setImgStatus(String imgStatus) {
		this.imgStatus = imgStatus;
	}

	public String getFriendsId() {
		return friendsId;
	}

	public void setFriendsId(String friendsId) {
		this.friendsId = friendsId;
	}

	public String getNoWxShop() {
		return noWxShop;
	}

	public void setNoWxShop(String noWxShop) {
		this.noWxShop = noWxShop;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format, and the Parcel constructor reads the same sequence. A new
		// field must go in at the same place in both methods, or later values shift; dropping the
		// gridImgHeight write, for example, would make the grid width land in gridImgHeight.
		dest.writeString(bigImageUrl);
		dest.writeInt(gridImgHeight);
		dest.writeInt(gridImgWidth);
		dest.writeInt(imageViewX);
		dest.writeInt(imageViewY);
		dest.writeInt(originImgHeight);
		dest.writeInt(originImgWidth);
		dest.writeString(imgStatus);
		dest.writeString(friendsId);
		dest.writeString(noWxShop);
	}

	/**
	 * The platform calls createFromParcel and newArray; the named helpers only wrap the
	 * constructor and the array allocation.
	 */
	public static final Creator<PreviewImageEntity> CREATOR = new Creator<PreviewImageEntity>() {
		public PreviewImageEntity readPreviewImage(Parcel source) {
			return new PreviewImageEntity(source);
		}

		@Override
		public PreviewImageEntity createFromParcel(Parcel source) {
			return readPreviewImage(source);
		}

		public PreviewImageEntity[] createPreviewImageArray(int size) {
			return new PreviewImageEntity[size];
		}

		@Override
		public PreviewImageEntity[] newArray(int size) {
			return createPreviewImageArray(size);
		}

	};

	/**
	 * Empty constructor for building an instance through setters before it is parcelled.
	 */
	public PreviewImageEntity() {
	}

	protected PreviewImageEntity(Parcel in) {
		bigImageUrl = in.readString();
		gridImgHeight = in.readInt();
		gridImgWidth = in.readInt();
		imageViewX = in.readInt();
		imageViewY = in.readInt();
		originImgHeight = in.readInt();
		originImgWidth = in.readInt();
		imgStatus = in.readString();
		friendsId = in.readString();
		noWxShop = in.readString();
	}

	@Override
	public String toString() {
		// Prints all ten fields in declaration order, with unset strings shown as null.
		return "PreviewImageEntity [bigImageUrl=" + bigImageUrl
				+ ", gridImgHeight=" + gridImgHeight + ", gridImgWidth="
				+ gridImgWidth + ", imageViewX=" + imageViewX
				+ ", imageViewY=" + imageViewY + ", originImgHeight="
				+ originImgHeight + ", originImgWidth=" + originImgWidth
				+ ", imgStatus=" + imgStatus + ", friendsId=" + friendsId
				+ ", noWxShop=" + noWxShop + "]";
	}

}
