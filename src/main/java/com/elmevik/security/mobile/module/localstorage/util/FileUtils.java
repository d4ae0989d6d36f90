/*
 * Helpers for local storage files: writeFile replaces a file's contents with a string, readFile
 * reads a file as UTF-8 text, and isBlank tests for null, empty or all-whitespace strings.
 * writeFile swallows every exception, so callers are not told when a write fails.
 */
package com.elmevik.security.mobile.module.localstorage.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils
{
  public static void writeFile(String filePath, String content)
  {
    File file = new File(filePath);
    FileWriter writer = null;
    if (file != null) {
      try {
        // false selects overwrite rather than append; FileWriter uses the platform default
        // charset, while readFile decodes UTF-8.
        writer = new FileWriter(file, false);
        writer.write(content);
        // The return inside try still runs finally, so the writer is closed after both success and
        // failure.
        return; } catch (Exception e) {} finally { if (writer != null) {
          try {
            writer.close();
          } catch (IOException ignored) {}
        }
      }
    }
  }
  
  public static boolean isBlank(String s) { int strLen;
    // Example: null, "" and " \t" return true; " a " returns false at its first non-whitespace
    // character.
    if ((s == null) || ((strLen = s.length()) == 0)) {
      return true;
    }
    
    for (int i = 0; i < strLen; i++) {
      if (!Character.isWhitespace(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }
  
  public static String readFile(String filePath)
  {
    String res = null;
    BufferedReader reader = null;
    StringBuilder sb = new StringBuilder();
    try {
      File file = new File(filePath);
      // A missing file gives null, while an existing empty file gives "".
      if (!file.exists()) {
        return null;
      }
      reader = new BufferedReader(new InputStreamReader(
        new FileInputStream(filePath), "UTF-8"));
        
      // readLine drops line terminators and lines are appended with no separator, so a file
      // holding "a", newline, "b" reads back as "ab".
      while ((res = reader.readLine()) != null) {
        sb.append(res);
      }
    } catch (IOException e) {
      if (reader != null) {
        try {
          reader.close();
        } catch (Throwable ignored) {}
      }
    }
    finally
    {
      if (reader != null) {
        try {
          reader.close();
        } catch (Throwable ignored) {}
      }
    }
    return sb.toString();
  }
}
