package com.lansavik.shua.model;

import android.os.Environment;

import java.io.Serializable;

import z.hol.model.SimpleFile;

//Apk文件类
public class ApkFile extends  SimpleFile implements Serializable {

	public ApkFile() {
		this.setType(4);
	}
	

	//设置版本代码
	public final void setVersionCode(int versionCode){
		this.setInt1(versionCode);
	}
	
	
	//设置应用程序的图标
	public final void setIcon(String icon){
		this.setData5(icon);
	}
	
	
	//这里是提供一个保存路径的方法
	@Override
	public String getFileSavePath() {
		
		String rootPath = Environment.getExternalStorageDirectory().getPath();
		// For example, package "com.a" with version code 12 and subId 345 gives "<external
		// storage>/lansavik/app/com.a_12_345.apk". A null package gives "null".
		return String.format("%s/lansavik/app/%s.apk",rootPath , String.valueOf(getData2()) + "_" + getInt1() + "_" + getSubId());
	}
	
	//设置应用程序的版本信息
	public final void setVersion(String version) {
		this.setData1(version);
	}
	
	//设置应用程序的包名
	public final void setPackageName(String packageName) {
		this.setData2(packageName);
	}
	


}
