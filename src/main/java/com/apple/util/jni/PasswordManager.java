/*
 * Loads a native library once, when the class is initialized, and records whether that worked. The
 * instance methods pass service, user and password requests to two native methods, but only if the
 * load succeeded. getPassword turns a failed load or a null or empty result into a checked
 * exception that carries a type string. setPassword returns a status code instead.
 * isPasswordManagerAvailable reports -1 until getPasswordManager has been called once, and only
 * after that reports -2 or 0 from the load flag.
 */
package com.apple.util.jni;

public class PasswordManager
{
  private static final String LIBRARY_NAME = new String("PasswordManager");
  
  public static final String PASSWORD_MANAGER_ACCESS_GUEST = new String ("guest");
  public static final String PASSWORD_MANAGER_ACCESS_ADMIN = new String ("admin");
  public static final int LIBRARY_NOT_LOADED = -1;
  public static final int LIBRARY_NOT_AVAILABLE = -2;
  public static final int LIBRARY_LOADED = 0;

  private static boolean mLibraryLoaded = false;
  private static PasswordManager mSharedInstance = null;
  
  /**
   * An UnsatisfiedLinkError from a missing library is caught so the class still initializes; the
   * flag stays false and every later call takes the not-loaded path.
   */
  static
  {
    try
    {
      System.loadLibrary(LIBRARY_NAME);
      mLibraryLoaded = true;
    }
    catch (UnsatisfiedLinkError e)
    {
      mLibraryLoaded = false;;
    }
  }

  /*
    Returns the shared instance, creating it on first use.
  */
  public static PasswordManager getPasswordManager()
  {
    if ( mSharedInstance == null)
      mSharedInstance = new PasswordManager();
    return mSharedInstance;
  }
  
  /**
   * The instance is checked before the flag, so with the library loaded but no getPasswordManager
   * call yet, this returns -1, not 0.
   */
  public static int isPasswordManagerAvailable()
  {
    if (mSharedInstance == null)
      return LIBRARY_NOT_LOADED;
    else if (!mLibraryLoaded)
      return LIBRARY_NOT_AVAILABLE;
    return LIBRARY_LOADED;
  }
  
  public static class PasswordManagerAccessException extends Exception
  {
    private final PasswordManager manager;
    public String exceptionType;
    
    PasswordManagerAccessException(PasswordManager manager, String _exceptionType)
    {
      super();
      this.manager = manager;;
      this.exceptionType = _exceptionType;
    }
    
    public String getExceptionType()
    {
      return exceptionType;
    }
  };
  
  /**
   * A null and an empty native result both become "PasswordNotFound", so callers never receive an
   * empty password.
   */
  public String getPassword (String serviceid, String username) throws PasswordManagerAccessException 
  {
    String password;

    if (! mLibraryLoaded)
      throw new PasswordManagerAccessException (this, "PasswordManagerLibraryNotLoaded");
    password = getPasswordInternal(serviceid, username);
    if (password == null) {
      throw new PasswordManagerAccessException (this, "PasswordNotFound");
    }
    if (password.length() == 0) {
      throw new PasswordManagerAccessException (this, "PasswordNotFound");
    }
    return password;
  }
  
  /**
   * Returns -1 without a native call when the library did not load; otherwise any non-zero native
   * status is printed to standard output and returned unchanged.
   */
  public int setPassword (String serviceid, String username, String password)
  {
    int sts = 0;
    
    if (! mLibraryLoaded)
      return LIBRARY_NOT_LOADED;

    sts = setPasswordInternal (serviceid, username, password);
    if (sts != 0)
      System.out.println ("error = " + new Integer(sts));
    return sts;
  }
  
  /**
   * Calling these native methods without the library linked throws UnsatisfiedLinkError, which is
   * why the public wrappers test the flag first.
   */
  public native String getPasswordInternal (String serviceid, String username);
  public native int    setPasswordInternal (String serviceid, String username, String password);
}
