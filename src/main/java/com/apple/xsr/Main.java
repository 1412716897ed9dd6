package com.apple.xsr;

import com.apple.xsr.cli.CommandLineException;
import com.apple.xsr.cli.CommandLineInterface;

import java.awt.EventQueue;
import java.util.MissingResourceException;

import javax.swing.UIManager;

/**
 * The main Application class.
 */
public class Main
{
	/**
	 * Entry point for the application. Runs the command line interface when
	 * arguments are given; otherwise configures the look and feel and starts
	 * the GUI on the AWT event dispatch thread.
	 */
	 public static void main (String[] args)
	 {
		  boolean lookAndFeelSpecified = false;
		  
		  // "-version" must be the only argument. It prints the version and exits before any
		  // look-and-feel or GUI setup.
		  if (args.length == 1 && args[0].equals( "-version")) {
		    System.out.println("RAID Admin v"+RaidAdmin.getAppVersion());
		    System.out.println("(C) 2003-2005 Example Systems, Inc.");
		    System.exit(0);
		  }
      // Exactly two arguments, starting with "-laf", select a look and feel. args is then set to
      // null, so the GUI branch below runs instead of the command line interface.
      if (args.length == 2 && args[0].equals ("-laf")) {
        setLookAndFeel (args[1]);
        lookAndFeelSpecified = true;
        args = null;
      }
      
		if (args == null || args.length <= 0) {
		  // Skipped when -laf was given, so the system look and feel does not replace the chosen
		  // one.
		  if (lookAndFeelSpecified == false) {
        // use the system look and feel unless one was given on the command line
        try {
          UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception ex) {}
      }

			 try {
				// The main window is created on the event dispatch thread, as Swing requires.
				EventQueue.invokeLater (new Runnable() {
					public void run()
					{
						new RaidAdmin();
					}
				});
			}
			catch (MissingResourceException a) {
				System.err.println(a);
			}
		}
		else {
      // Any other arguments go to the command line interface. The process always exits afterwards,
      // with 0 on success and -1 if execute threw.
      CommandLineInterface cli = CommandLineInterface.getInstance();

      int exitStatus = 0;
      try {
        cli.execute (args);
      } catch (Exception ex) {
        System.out.println (new CommandLineException (ex));
        exitStatus = -1;
      }
      System.exit (exitStatus);
		}
	}

	private static void setLookAndFeel (String lookAndFeelString)
	{
		String lookAndFeel = null;
		try {
		  // An unknown name prints the accepted names and falls back to the system look and feel.
		  // If setting it fails, the message is printed and the current look and feel stays.
		  if (lookAndFeelString.equals ("metal") ) {
				lookAndFeel = "javax.swing.plaf.metal.MetalLookAndFeel";
		  }
		  else if (lookAndFeelString.equals ("motif") ) {
		    lookAndFeel = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
		  }
		  else if (lookAndFeelString.equals ("mac") ) {
		    lookAndFeel = "javax.swing.plaf.mac.MacLookAndFeel";
		  }
		  else if (lookAndFeelString.equals ("windows") ) {
		    lookAndFeel = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
		  }
		  else if (lookAndFeelString.equals ("xplatform") ) {
		    lookAndFeel = UIManager.getCrossPlatformLookAndFeelClassName();
		  }
		  else {
			//use platform lnf by default
	      System.err.println("L&F's: metal, motif, windows, mac, xplatform");
			lookAndFeel = UIManager.getSystemLookAndFeelClassName();
		  }
		UIManager.setLookAndFeel (lookAndFeel);
			
		} catch (Exception e) {
			System.out.println (e.getMessage() );
		}
	}
}
