// Stand-in for Easemob chat (com.easemob), used because the service can't be had here.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

/** 文件消息体：本地路径、远程地址和下载密钥 */
public class FileMessageBody implements Parcelable {
	private String localUrl;
	private String remoteUrl;
	private String secret;

	public FileMessageBody(String localUrl, String remoteUrl, String secret) {
		this.localUrl = localUrl;
		this.remoteUrl = remoteUrl;
		this.secret = secret;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public String getSecret() {
		return secret;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(localUrl);
		dest.writeString(remoteUrl);
		dest.writeString(secret);
	}

	public static final Parcelable.Creator<FileMessageBody> CREATOR = new Parcelable.Creator<FileMessageBody>() {
		public FileMessageBody createFromParcel(Parcel in) {
			return new FileMessageBody(in.readString(), in.readString(), in.readString());
		}

		public FileMessageBody[] newArray(int size) {
			return new FileMessageBody[size];
		}
	};
}
