/*
 * Static file and folder calls keyed by name strings and integer codes. Every shown body is empty
 * or returns a fixed value: 0 from the type and creator getters and null from the resource and
 * folder lookups, so callers must handle those values.
 */
package com.apple.eio;

public class FileManager
{
  public static void openURL(String u) {}
  public static int getFileCreator(String n) { return 0; }
  public static int getFileType(String n) { return 0; }
  public static String getResource(String n) { return null; }
  public static String getResource(String n,String t) { return null; }
  public static void setFileCreator(String n,int t) {}
  public static void setFileType(String n,int t) {}
  public static void setFileCreatorAndType(String n,int tt,int cc) {}
  public static String findFolder(int n) { return null; }
  public static String findFolder(short v,int t) { return null; }
  public static String findFolder(short v,int t,boolean c) { return null; }
}
