/*
 * Describes a file shared in chat (an AES key string, a CDN url, id, size, type, talker, title).
 * It turns the raw byte size into a short display string, and it maps the title's extension to a
 * file icon drawable. Title to extension to icon runs through FileUtils.getExtension and getResId;
 * the static overload does the same for a bare file name.
 */
package com.bellazo.im.ui.entity;

import com.iceteck.silicompressorr.FileUtils;
import com.bellazo.im.AppResources;

import java.io.Serializable;

public class FileEntity implements Serializable{

	private static final long K = 1024L;
	/**
	 * 1024 × 1024 bytes.
	 */
	private static final long M = 1048576L;
	private static final long serialVersionUID = -5655374017950269464L;

	private String aeskey;
	private String cdnurl;
	private String fileId;
	private long fileSize;
	private int fileType;
	private String talker;
	private String title;
	
	public String getAeskey() {
		return aeskey;
	}

	public void setAeskey(String aeskey) {
		this.aeskey = aeskey;
	}

	public String getCdnurl() {
		return cdnurl;
	}

	public void setCdnurl(String cdnurl) {
		this.cdnurl = cdnurl;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	/**
	 * Returns a display string, not the stored byte count, and integer division truncates. For
	 * example, 1,572,864 bytes gives "1M", 2,048 gives "2K", and 1,023 gives "1023B". The raw long
	 * has no getter.
	 */
	public String getFileSize() {
        String size;
        long s = fileSize/M;
        if(s>0){
           size = s + "M";
	       }else{
	           s = fileSize/K;
	           if(s>0){
	               size = s +"K";
	           }else{
	               size = fileSize + "B";
	           }
	       }
        
        return size;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getTalker() {
		return talker;
	}

	public void setTalker(String talker) {
		this.talker = talker;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The extension is taken from title, so files whose title has no extension fall to the unknown
	 * icon.
	 */
	public String getFileSuffix(){
		return FileUtils.getExtension(this.title);
	}

	public int getFileIconResId(){
		return getResId(getFileSuffix());
	}

	/**
	 * The suffixes compared include the leading dot and are matched ignoring case. A null or
	 * unlisted suffix returns file_unknown, because equalsIgnoreCase(null) is false.
	 */
	private static int getResId(String suffix){
		       if(".txt".equalsIgnoreCase(suffix)){
		           return AppResources.DrawableRes.file_txt;
		       }
		       else if(".pdf".equalsIgnoreCase(suffix)){
		           return AppResources.DrawableRes.file_pdf;
		       }
		       else if(".xls".equalsIgnoreCase(suffix) || ".xlsx".equalsIgnoreCase(suffix)){
		           return AppResources.DrawableRes.file_excel;
		       }
		       else if(".doc".equalsIgnoreCase(suffix) || ".docx".equalsIgnoreCase(suffix)){
		           return AppResources.DrawableRes.file_word;
		       }
		       else if(".ppt".equalsIgnoreCase(suffix) || ".pptx".equalsIgnoreCase(suffix)){
		           return AppResources.DrawableRes.file_ppt;
		       }
		       else if(".zip".equalsIgnoreCase(suffix) || ".rar".equalsIgnoreCase(suffix)){
		           return AppResources.DrawableRes.file_zip;
		       }
		       else if(".key".equalsIgnoreCase(suffix)){
		           return AppResources.DrawableRes.file_keynote;
		       }
			   return AppResources.DrawableRes.file_unknown;
	}

	/**
	 * Static form for callers that have only a file name and no FileEntity.
	 */
	public static int getFileIconResId(String fileName){
		return getResId(FileUtils.getExtension(fileName));
	}

	 
	 
}
