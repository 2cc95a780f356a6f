/*
 * Static and instance helpers for the app's storage folder, counting and listing files, formatting
 * byte sizes and reading serialized download maps back from disk. Each method works alone. The
 * shared instance holds no state.
 */
package com.jy365.jinhuazhuanji.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jy365.jinhuazhuanji.downmanager.DownFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

public class Filehelper {
	private static Filehelper mInstance = new Filehelper();

	public static Filehelper getInstance() {
		return mInstance;
	}

	/**
	 * Sends an empty message whose what is flag to the given handler.
	 */
	public static void sendMsg(int flag, Handler handler) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	/**
	 * 获取下载目录
	 * 
	 * @return
	 */
	public static String getDataPath() {
		// Builds the path yunwuyu/data/ under external storage. The path ends with a separator, so
		// callers can append file names directly.
		String folderPath = Environment.getExternalStorageDirectory().toString() + File.separator + "yunwuyu"
				+ File.separator + "data" + File.separator;

		// Creating the .nomedia subfolder with mkdirs also creates data/ itself. The check below
		// then normally finds the folder already there.
		setNoMediaPath(folderPath);

		File folder = new File(folderPath);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}

		return folderPath;
	}

	public static String setNoMediaPath(String path) {
		String folderPath = "";

		folderPath = path + ".nomedia/";

		File folder = new File(folderPath);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}

		return folderPath;
	}

	/**
	 * 根据后缀名获取该目录下文件的个数，如果是空目录返回0，有多少个文件就是多少个
	 * 
	 * @param Path
	 * @param Extension
	 * @return
	 */
	public int GetMp4Num(String Path, String Extension) {
		File file = new File(Path);
		if (!file.exists()) {
			return 0;
		} else {
			File[] files = file.listFiles();
			int count = 0;
			// The last Extension.length() characters of each path are lower-cased and compared
			// with Extension as given, so Extension must be lowercase. For example, ".mp4" matches
			// "a.MP4".
			for (File f : files) {
				if (f.isFile() && f.getPath().substring(f.getPath().length() - Extension.length()).toLowerCase()
						.equals(Extension)) {
					count++;
				}
			}
			return count;
		}
	}

	/**
	 * 获取该目录下路径不包含指定字符串的文件个数，目录不存在返回0
	 * 
	 * @param Path
	 * @param Extension
	 * @return
	 */
	public int GetNotTempNum(String Path, String Extension) {
		File file = new File(Path);
		if (!file.exists()) {
			return 0;
		} else {
			File[] files = file.listFiles();
			int count = 0;
			for (File f : files) {
				// Counts plain files whose full path does not contain the string anywhere,
				// including in folder names. Subfolders are not counted.
				if (f.isFile() && !f.getPath().contains(Extension)) {
					count++;
				}
			}
			return count;
		}
	}

	/**
	 * 转换文件大小,保留一位小数点
	 * 
	 * @return
	 */
	public String convertFileSize(long size) {
		long kb = 1024;
		long mb = (kb * 1024);
		long gb = (mb * 1024);
		String resultSize = "";
		if (size >= gb) {
			resultSize = String.format("%.1f GB", (float) size / gb);
		} else if (size >= mb) {
			float f = (float) size / mb;
			resultSize = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
		} else if (size >= kb) {
			float f = (float) size / kb;
			resultSize = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
		} else {
			resultSize = String.format("%d B", size);
		}
		return resultSize;
	}

	/**
	 * 获取文件大小
	 * 
	 * @param filePath
	 */
	public String getFileOrFilesSize(String filePath) {
		File file = new File(filePath);
		long blockSize = 0;
		try {
			// Only regular files are measured. A folder or a missing path stays at 0 and comes
			// back as "0 B".
			if (file.exists()) {
				if (file.isFile()) {
					blockSize = file.length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		return convertFileSize(blockSize);
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param strFile
	 * @return
	 */
	public boolean fileIsExists(String strFile) {
		try {
			File f = new File(strFile);
			// Returns true for folders as well as files.
			if (f.exists()) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * 获取目录下文件数量
	 * 
	 * @param strFile
	 * @return
	 */
	public int fileNum(String strFile) {
		File file = new File(strFile);
		int count = 0;
		if (!file.exists()) {
			return 0;
		} else {
			File[] files = file.listFiles();
			// Counts every entry, subfolders included.
			count = files.length;
		}
		return count;
	}

	/**
	 * 获取目录下文件名列表
	 * 
	 * @param strFile
	 * @return
	 */
	 
	public List<String> fileNamesList(String strFile) {
		 
		   // Names only, without their folder path. A missing path returns null rather than an
		   // empty list.
		   List<String> fileNamelist = new ArrayList<String>();
		    File file = new File(strFile);
		    if(!file.exists())
		    {
		        return null;
		    }
		    else
		    {
		        File[] files=file.listFiles();
		        for(int i=0; i<files.length; i++){
		            File f=files[i];
		            fileNamelist.add(f.getName());
		        }
		        return fileNamelist;
		    }
	}

	/**
	 * 获取文件名的后缀名
	 * 
	 * @param filename
	 * @return
	 */
	public String getExtensionName(String filename) {
		// For example, "a.mp4" gives "mp4". "abc" or "a." have no usable dot and are returned
		// unchanged, and null comes back as null.
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot + 1);
			}
		}
		return filename;
	}
	
	
	/**
	 * 反序列化保存和更新的下载文件资料
	 * @param path
	 * @return
	 */
	public HashMap<String, List<DownFileInfo>> deserializeMap(String path){
		// Reads one object written by Java serialization and casts it unchecked to the map type.
		// Read or class errors are printed and give null. try-with-resources closes both streams
		// on every path.
		HashMap<String, List<DownFileInfo>> map;
		try (FileInputStream fis=new FileInputStream(path);
			 ObjectInputStream ois = new ObjectInputStream(fis)) {
			map=(HashMap<String, List<DownFileInfo>>) ois.readObject();        
			return map;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 反序列化保存和更新的下载控制资料
	 * @param path
	 * @return
	 */
	public HashMap<String, Callback.Cancelable> deserializedownMap(String path){
		// Same read-back pattern as deserializeMap, for a map of download handles keyed by string.
		HashMap<String, Callback.Cancelable> map;
		try (FileInputStream fis=new FileInputStream(path);
			 ObjectInputStream ois = new ObjectInputStream(fis)) {
			map=(HashMap<String, Callback.Cancelable>) ois.readObject();        
			return map;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
