package ixlalin;

public class Config
{
	 /**
	  * Both flags change at runtime. registered is set at startup from the stored login and again
	  * on login.
	  */
	 public static boolean shareware=true;
	 public static boolean registered=false;
	    
	 /**
	  * SMS_TXT and GAME_NAME are passed to the Buyer when Buy is chosen.
	  */
	 public static final String SMS_TXT = "YOUR_SMS_CODE"; // Text to send by SMS in order to buy the game
	 public static final String GAME_NAME = "MobiBlog"; // name of the game show when user pressed buy in main menu
	 /**
	  * Host plus path with a trailing slash. Script names are appended directly to it.
	  */
	 public static final String SERVER = "blog.example/ixlalin/"; // Name of he server
	    
	 public static final String Info_unreg_txt = 
  GAME_NAME+"\n"+
  "unregistered Version. You only can upload 1 entry!"+
  " Just buy the full version for only 3 EUR!"+"\n\n"+
  "How to use:"+"\n"+
  "Just select login and enter an username and a password to start your mobile blog!"+"\n\n"+
  GAME_NAME+" (c) 06 by ExampleSoft\n"+
  "www.examplesoft.example"; 
	 	
	 public static final String Info_reg_txt = 
  GAME_NAME+"\n"+
  "registered Version. Thanks for buying "+GAME_NAME+"!"+"\n\n"+
  "How to use:"+"\n"+
  "Just select login and enter an username and a password to start your mobile blog!"+"\n\n"+
  GAME_NAME+" (c) 06 by ExampleSoft\n"+
  "www.examplesoft.example"; 
	 
}
