/*
 * Appends JSON log records as lines to named files in a fixed folder on external storage, creating
 * the folder when the class loads and again before each write if it is missing.
 */
package com.welvaren.sdk.log;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;

public class LogWriter {

	private final static String logDirectory =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/welvaren/sdklog/";
	
	static {
		try{
			File welvarenPathFile = new File(logDirectory);
			if(!welvarenPathFile.exists()){
				welvarenPathFile.mkdirs();
			}	
		}catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	public static void writeJson(String fileName, JSONObject log){
		PrintWriter out = null;
		FileWriter writer = null;
		try{
			File welvarenPathFile = new File(logDirectory);
			File logFile = new File(logDirectory + fileName); 
			if(!welvarenPathFile.exists()){//如果文件夹不存在，创建一个
				welvarenPathFile.mkdirs();
			}
			if(!logFile.exists()){
				logFile.createNewFile(); 
			}
			
			writer = new FileWriter(logFile, true);
			out = new PrintWriter(writer);
			// Each record is one line: the JSON text followed by a fixed marker, added to the end
			// of the file because the writer opens in append mode.
			out.println(log.toString() + "-ssjj-");
			out.close();  
			writer.close();
		}catch (Exception e) {  
		}finally{
			if(out != null){
				out.close();
			}
			if(writer != null){
				try{
					writer.close();
				}catch (IOException ioe) {}
			}
		}
	}
	
	
}
