/*
 * Turns one JSON object of app details into an AppInfo for Gson: every field is read through
 * JsonFieldReader, a few get fallbacks, the photos array becomes a String array, and the values
 * are then copied in through AppInfo's setters, some of which land in SimpleFile slots that
 * ApkFile.getFileSavePath reads.
 */
package com.lansavik.shua.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.lansavik.rootmaster.tabs.JsonFieldReader;

import java.lang.reflect.Type;

//这个是用来解析APP资料的，不是广播

public final class AppInfoDeserializer implements JsonDeserializer<AppInfo> {

	@Override
	public final AppInfo deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
		// Stays null unless the element is a JSON object, so arrays, primitives and JsonNull all
		// deserialize to null.
		AppInfo appInfo = null;
		if (jsonElement.isJsonObject()) {
			 JsonObject jsonObject = jsonElement.getAsJsonObject();
			 JsonFieldReader jsonFieldReader = new JsonFieldReader(jsonObject);
			 
			 long subId = jsonFieldReader.getLong("id");
			 String name = jsonFieldReader.getString("name");
			 String description = jsonFieldReader.getString("descbrief");
			 
			 // The presence of the "description" key, not its value, decides: if the key exists,
			 // whatever getString returns for it replaces the "descbrief" text.
			 if(jsonObject.has("description")){
				 description = jsonFieldReader.getString("description");
			 }
			 
			 String version = jsonFieldReader.getString("version");
			 int versionCode = jsonFieldReader.getInt("versioncode");
			 String className = jsonFieldReader.getString("class");
			 String iconPath = jsonFieldReader.getString("icon72");
			 
			 // Icon fallback: TextUtils.isEmpty treats null and "" alike, so with icon72 empty and
			 // icon48 "b.png" the result is "b.png"; icon32 is read only when both larger ones are
			 // empty, and may itself be empty.
			 if (TextUtils.isEmpty(iconPath)) {
				iconPath = jsonFieldReader.getString("icon48");
				 if (TextUtils.isEmpty(iconPath)) {
					 iconPath = jsonFieldReader.getString("icon32");
				 }
			}
			 
			 String strFileSize = jsonFieldReader.getString("size");
			 float userRate = jsonFieldReader.getFloat("userrate");
			 int iRateTimes = jsonFieldReader.getInt("ratetimes");
			 int iCommentTimes = jsonFieldReader.getInt("commenttimes");
			 int iDwTimes = jsonFieldReader.getInt("downtimes");
			 String packageName = jsonFieldReader.getString("packagename");
			 String developer = jsonFieldReader.getString("developer");
			 String pubTime = jsonFieldReader.getString("pubtime");
			 String downUrl = jsonFieldReader.getString("directurl");
			 boolean favourited = jsonFieldReader.getBoolean("favourited");
			 // Passes -1 as the default so a missing rating matches AppInfo's own initial myRate.
			 int myRate = jsonFieldReader.getInt("myrate",-1);
			 JsonArray photos = jsonFieldReader.getJsonArray("photos");
			 
			 String[] photoUrl = null;
			 // Missing or empty photos leave photoUrl null. Otherwise the array has one slot per
			 // element, and JsonNull elements become null slots, so callers must handle null entries.
			 if(photos != null && photos.size()>0){
				 photoUrl = new String[photos.size()]; 
				 for(int i = 0; i<photos.size() ; i++){
					 JsonElement picObject = photos.get(i);
					 if(!(picObject instanceof JsonNull)){
						 photoUrl[i] = picObject.getAsString();
					 }else{
						 photoUrl[i] = null;
					 }
				 }
			 }
			 
			 String addTime = jsonFieldReader.getString("addtime");
			 String bigCover = jsonFieldReader.getString("bigcover");
			 
			 appInfo = new AppInfo();
			 // subId, versionCode (int1) and packageName (data2) together form the file name built
			 // by getFileSavePath.
			 appInfo.setSubId(subId);
			 appInfo.setName(name);
			 appInfo.setDescription(description);
			 appInfo.setVersion(version);
			 appInfo.setVersionCode(versionCode);
			 appInfo.setClassName(className);
			 appInfo.setIcon(iconPath);
			 // The size stays the string from the JSON; no number is parsed here.
			 appInfo.setFormatedSize(strFileSize);
			 appInfo.setUserRate(userRate);
			 appInfo.setRateTimes(iRateTimes);
			 appInfo.setCommentTimes(iCommentTimes);
			 appInfo.setDownTimes(iDwTimes);
			 appInfo.setPackageName(packageName);
			 appInfo.setDeveloper(developer);
			 appInfo.setPubTime(pubTime);
			 appInfo.setFavourited(favourited);
			 appInfo.setMyRate(myRate);
			 appInfo.setUrl(downUrl);
			 appInfo.setPhotos(photoUrl);
			 appInfo.setAddTime(addTime);
			 appInfo.setBigCover(bigCover);
		}
		return appInfo;
	}
}
