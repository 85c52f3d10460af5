/*
 * A phone game MIDlet in which the player flies a sled over a town that scrolls sideways, lands
 * gently on chimneys to score, and crashes on pine and snowflake obstacles. The MIDlet object
 * holds nearly all state in shared fields, and every nested screen reads and writes it through its
 * owner reference. One Timer runs FieldMover every 150 ms. While state is 10 it calls the game
 * canvas's scroll, and otherwise the intro canvas's scroll; each scroll requests a repaint, and
 * the paint methods both advance the logic and draw. The screen is chosen by a state number (0
 * loading, 1 intro, 2 menu, 3/4/6 text forms, 5 top score, 7 exit, 10 playing), and the best score
 * is kept as a single byte in record 1 of a record store.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class AboutTimeSanta extends MIDlet 
{
    Display display;
	Intro intro;
	GameCanvas gameCanvas;
	Gameover gameover;
	FieldMover mover = new FieldMover(this);
	Timer timer = new Timer();
	/**
	 * One entry per screen row giving the x of that row's star pixel, or -1 for none; the
	 * GameCanvas constructor sizes it to the screen height.
	 */
	int stars[];
	public Image rein[] = new Image[3];
	public Image blast[] = new Image[3];
	/**
	 * Per-chimney flag set to 1 once that chimney has scored, so repeated landings on it give no
	 * more points until it scrolls past the left edge.
	 */
	public int ch[] = new int[4];
	Text txt;
	Command cmBack;
	public Image flake;
	public Image cld;
	public Image imggameover;
	public Image imgintro;
	public Image imgbg;
	public Image house1;
	public Image house2;
	public Image pine1;
	public Image pine2;
	public Image pine3;
	public Image chim1;
	public Image chim2;
	public Image santa;
	/**
	 * Vertical offset added to every menu item's y (0, -10 or -20), which shifts the list up so
	 * the item selected among 1-7 stays beside the bullet, which has only 5 rows.
	 */
	public int add;
	public int xy;
	/**
	 * Reason for a fall shown while hit is 2: 1 means landed too fast, 2 means flew too low.
	 */
	public int fall;
	/**
	 * Game frames painted so far; reaching 2500 ends the run, and the game-over screen picks its
	 * message by whether this reached 2000.
	 */
	public int time;
	/**
	 * Counts frames with left held; movement back stops after 19 frames, and from 20 on "Wrong
	 * way!!" is shown until right is pressed again.
	 */
	public int xleft;
	public int gap1;
	public int gap2;
	public int gap3;
	public int life;
	public int lev;
	public int blas;
	/**
	 * Frame counter for the landing, fall and crash sequences; each sequence ends when it reaches
	 * 15, and the sled is drawn only while it is at most 15.
	 */
	public int vis;
	/**
	 * Flight phase: 0 flying, 1 soft landing, 2 falling, 3 crashed; arrow keys act only in phase
	 * 0.
	 */
	public int hit;
	/**
	 * Facing: 0 is right (sprites drawn flipped, reindeer ahead on the right), 1 is left.
	 */
	public int dir;
	public int rei;
	public int stx;
	public int sty;
	public int bgcnt;
	/**
	 * Key flags for left (l), right (r) and up (u): 1 while held, 0 after release while the motion
	 * winds down, 2 idle; u is also set to 2 while resting on a chimney.
	 */
	public int l;
	public int r;
	public int no;
	public int u;
	public int gameend;
	/**
	 * 1 while a game has painted since the last game over; the menu then offers "Continue2play"
	 * instead of a new start.
	 */
	public int game;
	public int introcnt;
	public int score;
	public int w;
	public int h;
	public int x;
	public int y;
	/**
	 * Camera offsets added to every scenery position: screen x is world x + scrollX, so scrollX
	 * goes more negative as the sled moves right, and scrollY lifts the scenery as the sled
	 * climbs.
	 */
	public int scrollX;
	public int scrollY;
	public int speedY;
	public int speedX;
	Random generator = new Random();
	/**
	 * Set during the star loop so that a second paint entering at the same time skips the star
	 * step instead of shifting the shared array twice.
	 */
	boolean painting = false;
	
	/**
	 * Counts paints of the game canvas since it was entered and stops at 2; scroll treats 2 as
	 * "was on screen and is now hidden" and pauses.
	 */
	public int gamePaint;
	public boolean checkPause;
	
	/**
	 * Live world positions of the scenery, moved as items wrap around; the arrays ending in 1
	 * below keep the starting layout that Init copies back.
	 */
	public int [] pinex = { 140, 180,  300};
	public int [] piney = {   10,    15,    10};
	public int [] flx = {   125, 200,  350};
	public int [] fly = {     0,     10,    5};
	public int [] hx1 = {    0,     83,    166};
	public int [] hy1 = {     40,   40,    40};
	public int [] hx2 = {     20,   50,    100,   130};
	public int [] hy2 = {     40,   45,    43,  47};
	public int [] cldx= {-50,  0,      35,  75, 120, 150, 190, 225, 260, 310, 360};
	public int [] cldy= {-20, -10,      0, -50, -15,  15, -20,  -5,  20, -20,   0,};
	public int [] chx = {      25,   150,  275};
	public int [] chy = {      36,    36,   36};
	
	
	public int [] pinex1 = { 140, 180,  300};
	public int [] piney1 = {   10,    15,    10};
	public int [] flx1 = {   125, 200,  350};
	public int [] fly1 = {     0,     10,    5};
	public int [] hx11 = {    0,     128,    256};
	public int [] hy11 = {     40,   40,    40};
	public int [] hx21 = {     20,   80,    130,   160};
	public int [] hy21 = {     40,   45,    43,  47};
	public int [] cldx1= {-50,  0,      35,  75, 120, 150, 190, 225, 260, 310, 360};
	public int [] cldy1= {-20, -10,      0, -50, -15,  15, -20,  -5,  20, -20,   0,};
	public int [] chx1 = {      25,   150,  275};
	public int [] chy1 = {      36,    36,   36};
	

	/**
	 * Shared scratch buffer for all three tone loads; loadSound copies the bytes out, so each
	 * Sound gets its own array.
	 */
	byte[] toneBuffer = new byte[200];

	/**
	 * Field initializers run before the constructor body, so the sounds load when the MIDlet is
	 * constructed; any load that fails leaves its field null.
	 */
	Sound intros = loadSound(this, "/intro.ott", toneBuffer);
	Sound land = loadSound(this, "/land.ott", toneBuffer);
	Sound over = loadSound(this, "/over.ott", toneBuffer);
	
	
	public Image bullet;
	public Image imgmenu;
	public Image loading;
	public Image mtop;
	
	int state;
	int count;
	int introShown;
	int selectx;
	int selecty;

	/**
	 * Bullet row 1-5 on the menu, while no is the selected item 1-7; they differ once the list
	 * scrolls by add.
	 */
	int selectno;
	int up;
	int down;
	int right;
	int left;
	/**
	 * Latched to 1 by FIRE or the left soft key on the intro canvas and cleared by Intro.scroll
	 * when it acts on it.
	 */
	int fire;
	/**
	 * 0 means sound on and 1 means off; the landing and game-over sounds play only when it is 0.
	 */
	int sound = 0;
	
	
	static final String DBNAME = "Test";
	/**
	 * While true, the game-over screen compares the score with the stored best; it becomes false
	 * once a higher score has been written.
	 */
	public boolean highscorecheck = true;
	public boolean highscoretext = false;

	public AboutTimeSanta() 
	{
		// Intro.paint's star code reads w, h and stars, which only the GameCanvas constructor
		// sets; Intro is painted only after startApp, by which time both objects exist.
		intro = new Intro(this);
		gameCanvas = new GameCanvas(this);
		txt=new Text(this);
		
		cmBack = new Command("BACK", Command.EXIT, 1);
		
		display = Display.getDisplay(this);
		
	}
	/**
	 * Starts a new run with 5 lives; the caller in Intro.paint (state 10) also clears time and
	 * score, because Init does not touch them.
	 */
	public void PlayAgain()
	{
		highscorecheck = true;
		highscoretext = false;
		
		life=5;
		Init();
	}
	/**
	 * A new Gameover is built each time, and its constructor plays the game-over sound and loads
	 * its image before it is shown.
	 */
	public void End() 
	{
		gameover = new Gameover(this);
		display.setCurrent(gameover);
	}
	/**
	 * Puts the sled back at (36, 35), stops all motion and copies the starting scenery layout
	 * back, so after a lost life the world restarts while score, time and lives carry on.
	 */
	public void Init()
	{
		stx = 36;
    	sty = 35;
    	u=2;
    	r=2;
    	l=2;
    	x=0;
    	y=0;
    	scrollX=0;
    	scrollY=30;
    	speedX=0;
    	speedY=0;
    	hit=0;
    	vis=0;
    	xleft=0;
    	for(int i=0;i<pinex.length;i++)
    	{
    		pinex[i] = pinex1[i];
    		piney[i] = piney1[i];
    	}
    	for(int i=0;i<hx1.length;i++)
    	{  			
    		hx1[i] = hx11[i];
    		hy1[i] = hy11[i];   		
    	}
    	for(int i=0;i<hx2.length;i++)
    	{
    		hx2[i] = hx21[i];
    		hy2[i] = hy21[i];
    	}
    	for(int i=0;i<cldx.length;i++)
    	{
    		cldx[i] = cldx1[i];
    		cldy[i] = cldy1[i];  		
    	}
    	// Clears the scored flags too, so every chimney can score again after a restart.
    	for(int i=0;i<chx.length;i++)
    	{
    		ch[i]=0;
    		chx[i] = chx1[i];
    		chy[i] = chy1[i];
    	}

    }
	/**
	 * Turns each pair of hex characters into one byte, after upper-casing so lower-case digits
	 * work; a trailing odd character is ignored because the loop runs length/2 times, e.g. "1f"
	 * becomes "1F" and gives 1*16+15 = 31, while "FF" gives 255, which the byte cast turns into
	 * -1.
	 */
	public static byte[] hexToBytes(String hexStr)
	{ 
		hexStr = hexStr.toUpperCase();
		byte[] ret = new byte[hexStr.length()/2];
		for (int i=0, j=0, limit=hexStr.length()/2; limit>0; limit--, i+=2, j++)
		{
			int p, q;
			if (hexStr.charAt(i) >= '0' && hexStr.charAt(i) <= '9')
			{
				p = hexStr.charAt(i) - '0';
			}
			else
			{
				p = hexStr.charAt(i) - 'A' + 10;
			}
			int r = (p * 16);
			if (hexStr.charAt(i+1) >= '0' && hexStr.charAt(i+1) <= '9')
			{
				q = hexStr.charAt(i+1) - '0';
			}
			else
			{
				q = hexStr.charAt(i+1) - 'A' + 10;
			}
			r += q;
			ret[j] = (byte)r;
		}
		return ret;
	}
	
	/**
	 * Reads one tone file with a single read into toneBuffer, so at most toneBuffer.length bytes
	 * (200 here) are used and the Sound gets exactly the bytes read. Any failure is printed and
	 * null is returned.
	 */
	public static Sound loadSound(MIDlet midlet, String path, byte[] toneBuffer)
	{
		try
		{
			DataInputStream dis = new DataInputStream(midlet.getClass().getResourceAsStream(path));

			// A single read fills the buffer; a missing resource or an empty stream (read
			// returning -1) throws, which lands in the catch and yields null.
			byte[] data = new byte[dis.read(toneBuffer)];
			System.arraycopy(toneBuffer, 0, data, 0, data.length);
			Sound sound = new Sound(data, Sound.FORMAT_TONE);

			dis.close();
			return sound;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	  /**
	   * Loads the in-game images; GameCanvas.paint calls it only on the first frame, and a failure
	   * skips the remaining images in the list without any report.
	   */
	  public void Load()
	  {
		  try 
		      { 
			  	imgbg = Image.createImage("/bg.png");  
			  	chim1 = Image.createImage("/chimney1.png");
			  	chim2 = Image.createImage("/chimney2.png");
			  	santa = Image.createImage("/santa.png");
			  	rein[0] = Image.createImage("/rendeer1.png");
			  	rein[1] = Image.createImage("/rendeer2.png");
			  	rein[2] = Image.createImage("/rendeer3.png");
			  	blast[0] = Image.createImage("/blast1.png");
			  	blast[1] = Image.createImage("/blast2.png");
			  	blast[2] = Image.createImage("/blast3.png");
			}
		  catch(Exception e)
		  	{}
	  }
	    /**
	     * Reads record 1, then deletes and recreates the store so that it holds a single record
	     * with id 1 storing the score as one byte; a new store gives its first record id 1. It
	     * returns true even when a RecordStoreException is swallowed.
	     */
	    public boolean HighScore(int score)
		{
    RecordStore rs = null;
			byte[] rec = new byte[1];
			
			try
			{
				rs = RecordStore.openRecordStore(DBNAME, true);
				
				try
				{
					
					rec = rs.getRecord(1);
					
				}
				catch (InvalidRecordIDException e)
				{
					rec[0] = 0;
				}				
				rs.closeRecordStore();
				rs = null;
				
				RecordStore.deleteRecordStore(DBNAME);
				
				rs = RecordStore.openRecordStore(DBNAME, true);
				rec = new byte[1];
				rec[0] = (byte)score;
				rs.addRecord(rec, 0, rec.length);
				rs.closeRecordStore();
			}
			catch (RecordStoreException e)
			{
			}
			return true;
		}

		
		/**
		 * Returns the stored best score, or 0 when record 1 does not exist or the store cannot be
		 * opened; the store is created if missing.
		 */
		public byte HighScoreDisplayDB()
		{
			
			RecordStore rs = null;
			byte[] rec = new byte[1];
			try
			{
				rs = RecordStore.openRecordStore(DBNAME, true);
				
				try
				{
					rec = rs.getRecord(1);				
					rs.closeRecordStore();
					rs = null;
					return rec[0];
				}
				catch (InvalidRecordIDException e)
				{
					rec[0] = 0;
					rs.closeRecordStore();
					rs = null;
					return 0;
				}

			}
			catch (RecordStoreException e)
			{
				return 0;
			}
		}
		
    /**
     * The first call starts the loading screen and schedules the FieldMover on the timer, ticking
     * every 150 ms. A resume after pauseApp keeps the running screen, settings and timer.
     */
    public void startApp() 
    {
        if(display.getCurrent() != null)
            return;
        try
        {
			// Image failures are ignored, so a missing file only leaves that image null.
			bullet = Image.createImage("/AboutTimeSanta.png");
			pine1  = Image.createImage("/pine1.png");
			pine2  = Image.createImage("/pine2.png");
			pine3  = Image.createImage("/pine3.png");
			house1  = Image.createImage("/house1.png");
			house2  = Image.createImage("/house.png");
			flake = Image.createImage("/snowflake.png");
			cld = Image.createImage("/cloud.png");
        }
        catch(Exception e) 
    	{}
    	// Starts on the loading screen with the first menu item selected; selecty 15 lines the
    	// bullet up with item 1, drawn at 15 + add.
    	state=0;
    	count=0;
        up=0;
        down=0;
        fire=0;
        sound=0;
        selectx=0;
        selecty=15;
        selectno=1;
        no=1;
		
		// A TimerTask can be scheduled only once, which is why this code runs only on the first
		// start.
		timer.schedule(mover, 0, 150);
		display.setCurrent(intro);
	}
	
	public void pauseApp() 
	{
	}
	
	public void destroyApp(boolean unconditional) 
	{
	}

	/**
	 * The play screen: each timer tick repaints it, and paint moves the world, checks landings and
	 * collisions, runs the hit sequences and draws one frame.
	 */
	public static class GameCanvas extends FullCanvas 
	
		{
		private final AboutTimeSanta owner;

		public GameCanvas(AboutTimeSanta app)
		{
			owner = app;

			owner.highscorecheck = true;
			owner.highscoretext = false;

			// The screen size read here is shared with every other screen through the owner's
			// fields.
			owner.w = getWidth();
			owner.h = getHeight();
		
			owner.stars = new int[owner.h];
			for (int i=0; i<owner.h; i++)
				owner.stars[i] = -1;
			owner.life=5;
		    owner.Init();
		}
		
		public void paint(Graphics g) 
		{
			// While paused only "PAUSED" is drawn and nothing moves, including the game clock.
			if(!owner.checkPause)
			{
				// Game images load lazily, on the first frame of the first game.
				owner.bgcnt++;
				if(owner.bgcnt==1)
					owner.Load();
				owner.time++;
				
				
				if (owner.time>=2500){
					owner.time=2500;
					owner.End();
					}
				
				// Marks a game in progress so the menu offers to continue it.
				owner.game = 1; 
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				g.drawImage(owner.imgbg,0,0,Graphics.LEFT|Graphics.TOP);
				// Each cloud is drawn at world x + scrollX; a middle cloud that passes -20 on
				// screen moves to 30 px past the world x of the cloud before it, and the first and
				// last clouds wrap at -35 with 35 px spacing below.
				for(int i=0;i<owner.cldx.length;i++)
				{
					g.drawImage(owner.cld,owner.cldx[i]+owner.scrollX,owner.cldy[i]+owner.scrollY,Graphics.LEFT|Graphics.TOP);
					
					if(i>0 && i<(owner.cldx.length-1))
						if(((owner.cldx[i])+owner.scrollX)<-20)
							owner.cldx[i]=owner.cldx[i-1]+30;
					
						
				}
				if(owner.cldx[0]+owner.scrollX<-35)
					owner.cldx[0]=owner.cldx[owner.cldx.length-1]+35;
				if(owner.cldx[owner.cldx.length-1]+owner.scrollX<-35)
					owner.cldx[owner.cldx.length-1]=owner.cldx[owner.cldx.length-2]+35; 
				
				
				
				for(int i=0;i<owner.hx1.length;i++)
				{
					g.drawImage(owner.house1,owner.hx1[i]+owner.scrollX,owner.hy1[i]+owner.scrollY,Graphics.LEFT|Graphics.TOP);
					
				}
				// Each of the three houses that passes 83 px off the left edge is placed 83 px
				// after another, e.g. hx1[0] = 0 with scrollX = -84 gives screen x -84, so hx1[0]
				// becomes hx1[2] + 83.
				if((owner.hx1[0])+owner.scrollX<-83)
					owner.hx1[0]=owner.hx1[2]+83;
				if((owner.hx1[1])+owner.scrollX<-83)
					owner.hx1[1]=owner.hx1[0]+83;
				if((owner.hx1[2])+owner.scrollX<-83)
					owner.hx1[2]=owner.hx1[1]+83;
				for(int i=0;i<owner.hx2.length;i++)
				{
					g.drawImage(owner.house2,owner.hx2[i]+owner.scrollX,owner.hy2[i]+owner.scrollY,Graphics.LEFT|Graphics.TOP);
						
				}
				// The four other houses wrap with their own thresholds and spacings, each placed
				// after the house before it, and the first after the last.
				if((owner.hx2[0])+owner.scrollX<-50)
					owner.hx2[0]=owner.hx2[3]+100;
				if((owner.hx2[1])+owner.scrollX<-70)
					owner.hx2[1]=owner.hx2[0]+80;
				if((owner.hx2[2])+owner.scrollX<-80)
					owner.hx2[2]=owner.hx2[1]+60;
				if((owner.hx2[3])+owner.scrollX<-80)
					owner.hx2[3]=owner.hx2[2]+60;
		
				g.drawImage(owner.chim1,owner.chx[0]+owner.scrollX,owner.chy[0]+owner.scrollY,Graphics.LEFT|Graphics.TOP);
				g.drawImage(owner.chim2,owner.chx[1]+owner.scrollX,owner.chy[1]+owner.scrollY,Graphics.LEFT|Graphics.TOP);
				g.drawImage(owner.chim2,owner.chx[2]+owner.scrollX,owner.chy[2]+owner.scrollY,Graphics.LEFT|Graphics.TOP);
				
				
				
				
				
				
				// Spacing used when chimneys are recycled: wider from scrollX -1000 on; below
				// -2000 neither branch runs, so the last values set stay.
				if(owner.scrollX>-1000)
				{	
					owner.gap1=200;
					owner.gap2=150;
					owner.gap3=200;
				}
				else if(owner.scrollX<=-1000 && owner.scrollX>-2000)
				{
					owner.gap1=200;
					owner.gap2=200;
					owner.gap3=250;
				}
		
				// A chimney 200 px off the left edge jumps ahead of another, e.g. chx[0] = 25 at
				// scrollX = -226 gives screen x -201, so chx[0] becomes chx[2] + 200, which is 475
				// when chx[2] is 275.
				if((owner.chx[0])+owner.scrollX<-200)
					owner.chx[0]=owner.chx[2]+owner.gap1;
				if((owner.chx[1])+owner.scrollX<-200)
					owner.chx[1]=owner.chx[0]+owner.gap2;
				if((owner.chx[2])+owner.scrollX<-200)
					owner.chx[2]=owner.chx[1]+owner.gap3;
				
				// Pines appear once the camera has passed 250 px and are placed each frame
				// relative to the chimneys; a pine whose top is above sty + 10 and that lies in a
				// window in front of the sled (which depends on facing) sets crash phase 3.
				if(owner.scrollX<-250)
				{
					owner.pinex[0] = owner.chx[0]+70;
					owner.piney[0] = 15;
					owner.pinex[1] = owner.chx[1]+70;
					owner.piney[1] = 10;
					owner.pinex[2] = owner.chx[2]+100;
					owner.piney[2] = 5;
					for(int i=0;i<owner.pinex.length;i++)
					{
						g.drawImage(owner.pine2,(owner.pinex[i]+owner.scrollX),(owner.piney[i]+owner.scrollY),Graphics.LEFT|Graphics.TOP);
						if((owner.piney[i]+owner.scrollY)<(owner.sty+10) && ((((owner.pinex[i]+owner.scrollX)>=(owner.stx-20)) && (owner.pinex[i]+owner.scrollX)<=(owner.stx+10) && owner.dir==1) || (((owner.pinex[i]+owner.scrollX)<=(owner.stx+25)) && ((owner.pinex[i]+owner.scrollX)>=(owner.stx-10)) && owner.dir==0)))
						{
							owner.speedX=0;
							owner.r=2;
							owner.hit=3;
						}
					}
				}
				// Past 500 px, three snowflake pillars are drawn, each a column stacked upward 15
				// px apart from its base and placed relative to a pine; touching one while flying
				// crashes the sled.
				if(owner.scrollX<-500)
				{
					owner.flx[0] = owner.pinex[0]+80;
					owner.fly[0] = -15;
					owner.flx[1] = owner.pinex[1]+100;
					owner.fly[1] = -10;
					owner.flx[2] = owner.pinex[2]-80;
					owner.fly[2] = -10;
					for(int i=0;i<owner.flx.length;i++)
					{
						g.drawImage(owner.flake,owner.flx[i]+owner.scrollX,owner.fly[i]+owner.scrollY,Graphics.LEFT|Graphics.TOP);
						for(int k=0;k<=6;k++)
							g.drawImage(owner.flake,owner.flx[i]+owner.scrollX,owner.fly[i]-15*k+owner.scrollY,Graphics.LEFT|Graphics.TOP);
						if(owner.hit==0 && ((((owner.flx[i]+owner.scrollX>(owner.stx-15)) && (owner.flx[i]+owner.scrollX)<(owner.stx+20)) && (owner.fly[i]+owner.scrollY)>=(owner.sty-5) && owner.dir==0) || ((owner.flx[i]+owner.scrollX)<(owner.stx-15) && (owner.flx[i]+owner.scrollX)>(owner.stx-20) && (owner.fly[i]+owner.scrollY)>=(owner.sty-5) && owner.dir==1)))
						{
							owner.speedX=0;
							owner.r=2;
							owner.l=2;
							owner.hit=3;
						}
					}
				}
				// While any arrow is held the reindeer frame steps 0→1→2→1→2…, so frame 0 shows
				// only before the first movement.
				if((owner.r==1)||(owner.l==1)||(owner.u==1)) 
				{
					if(owner.rei>=2)
						owner.rei=0;
					owner.rei++;
				}
				if(owner.dir==0 && owner.vis<=15) 
				{
					dg.drawImage(owner.santa, owner.stx, owner.sty,Graphics.LEFT|Graphics.TOP, (DirectGraphics.FLIP_HORIZONTAL));
					dg.drawImage(owner.rein[owner.rei], owner.stx+15, owner.sty+3,Graphics.LEFT|Graphics.TOP, (DirectGraphics.FLIP_HORIZONTAL));
				}
				if(owner.dir==1 && owner.vis<=15) 
				{
					g.drawImage(owner.santa, owner.stx, owner.sty,Graphics.LEFT|Graphics.TOP);
					g.drawImage(owner.rein[owner.rei], owner.stx-8, owner.sty+3,Graphics.LEFT|Graphics.TOP);
				}
				// Holding right speeds up: speedX grows by 1 each frame and the camera moves
				// 2*speedX, e.g. 2+4+6 = 12 px over three frames. After release (r = 0) speed drops
				// by 1 each frame until speedX reaches 0.
				if(owner.r==1)
				{
					owner.speedX++;
					owner.scrollX=owner.scrollX-(2*owner.speedX);
				}
				else if(owner.r==0)
				{
					// Coasting moves the camera by speedX, not 2*speedX, e.g. from speedX 3 the
					// steps are 2, 1 and 0, and then r becomes 2.
					owner.speedX--;
					owner.scrollX=owner.scrollX-owner.speedX;
					if(owner.speedX<=0)
						owner.r=2;
				}
				// Holding left moves the camera back 2 px a frame for the first 19 frames only;
				// pressing right resets the count.
				if(owner.l==1)
				{
					owner.xleft++;
					if(owner.xleft<20)
						owner.scrollX+=2;
				}
				if(owner.xleft>=20)
				{
					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
					g.setColor(255, 255, 255); //White
					g.drawString("Wrong way!!", owner.w / 2, owner.h / 2 -5, Graphics.HCENTER | Graphics.TOP);
				}
				// While up is held speedY goes more negative, so scrollY = scrollY - speedY/2 rises
				// faster each frame. The cap at 80 is applied before the step, so scrollY can end a
				// little above 80. After release speedY grows and scrollY falls, stopping at 0.
				if(owner.u==1)
				{
					if(owner.scrollY>=80)
						owner.scrollY=80;
					owner.speedY--;
					owner.scrollY=owner.scrollY-owner.speedY/2;
				}
				else if(owner.u==0)
				{
					owner.speedY++;
					owner.scrollY=owner.scrollY-owner.speedY/2;
					if(owner.scrollY<=0)
						owner.scrollY=0;
				}
				// Sinking below scrollY 5 while flying counts as flying too low and starts a fall
				// with reason 2.
				if(owner.scrollY<5 && owner.hit==0)
				{
					owner.speedX=0;
					owner.r=2;
					owner.fall=2;
					owner.hit=2;
				}
				if(owner.hit==0)
				{
					// A chimney is a landing spot while falling (u = 0) and within 10 px of stx
					// and 5-17 px below sty. A landing is soft only while speedY < 8; otherwise it is
					// the "too fast" fall.
					for(int i=0;i<owner.chx.length;i++)
					{	
						// Chimneys are checked only while falling (u = 0); resting uses u = 2
						// below.
						if(owner.u==0)
						{
							if(((owner.chx[i]+owner.scrollX)>=(owner.stx-10) && (owner.chx[i]+owner.scrollX)<=(owner.stx+10)&& (owner.chy[i]+owner.scrollY)<(owner.sty+17) && (owner.chy[i]+owner.scrollY)>(owner.sty+5)))
							{
								if(owner.speedY<8 && owner.scrollY>=5) 
								{
									owner.hit=1;
									owner.u=2;
									if (owner.ch[i]==0)
									{
										owner.score++;
										owner.ch[i]=1;
									}
								}
								else
								{
									owner.hit=2;
									owner.fall=1;
								}
							}
							// A chimney that has scrolled past the left edge is re-armed for
							// scoring.
							if((owner.chx[i]+owner.scrollX)<0)
								owner.ch[i]=0;
						}
						else if(owner.u==2)
						{
							if(((owner.chx[i]+owner.scrollX)<(owner.stx-10) || (owner.chx[i]+owner.scrollX)>(owner.stx+10)) && (owner.chx[i]+owner.scrollX)>0 && (owner.chx[i]+owner.scrollX)<(owner.w))
								owner.u=0;
						}
					}
					
				}
				// Soft landing: "Smooth!" is shown for 15 frames, with the landing sound on the
				// first frame when sound is on, and then flight resumes.
				if(owner.hit==1)
				{
					owner.vis++;
					if(owner.vis>=15)
					{
						owner.vis=0;
						owner.hit=0;
					}
					if(owner.vis==1 && owner.sound==0)
					{
						owner.land.stop();
						owner.land.play(1);
					}
					g.setColor(0xffffff);
					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
					g.drawString("Smooth!", owner.w/2, 25, Graphics.HCENTER | Graphics.TOP);
				}
				else if(owner.hit==2)
				{
					g.setColor(0xffffff);
					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

					if(owner.fall==1)
					{
						g.drawString("Oh!Oh!Oh!", owner.w/2, 25, Graphics.HCENTER | Graphics.TOP);
						g.drawString("Landed too fast!", owner.w/2, 35, Graphics.HCENTER | Graphics.TOP);
					}
					else if(owner.fall==2)
					{
						g.drawString("Oh!Oh!Ouch!", owner.w/2, 25, Graphics.HCENTER | Graphics.TOP);
						g.drawString("We went too low!", owner.w/2, 35, Graphics.HCENTER | Graphics.TOP);
					}
					owner.vis++;
					owner.sty+=5;
					if(owner.vis>=15)
					{
						owner.life--;
						if(owner.life<=0)
							owner.End();
						else
							owner.Init();
					}
				}
				else if(owner.hit==3)
				{
					g.setColor(0xffffff);
					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
					g.drawString("CRASH! I  see stars!", owner.w/2, 25, Graphics.HCENTER | Graphics.TOP);
					owner.vis++;
					owner.scrollY-=5;
					owner.sty+=5;
					if(owner.vis>=15)
					{
						owner.life--;
						if(owner.life<=0)
							owner.End();
						else
							owner.Init();
					}
					// Blast frames cycle 0, 1, 2 and are drawn ahead of the sled according to its
					// facing.
					owner.blas++;
					if(owner.blas>2)
						owner.blas=0;
					if(owner.dir==0)
						g.drawImage(owner.blast[owner.blas],owner.stx+30, owner.sty+3,Graphics.LEFT|Graphics.TOP);
					else if(owner.dir==1)
						g.drawImage(owner.blast[owner.blas],owner.stx-25, owner.sty+3,Graphics.LEFT|Graphics.TOP);
				}




				/*******************************************************************************************
				 *  This is the code to make the background stars.
				 */
				if (owner.painting)
					return;
				
				// Shifts every star one row down so the field drifts, then picks a new top row.
				for (int i=owner.h-1; i>0; i--)
					owner.stars[i] = owner.stars[i-1];
				// nextInt() % (3w) lies strictly between -3w and 3w, so halving gives about -1.5w
				// to 1.5w; values at or above w become -1, e.g. with w = 128 a remainder of 300
				// gives 150, which means no star, and 100 gives a star at x 50.
				owner.stars[0] = (owner.generator.nextInt() % (3*owner.w))/2;
				if (owner.stars[0] >= owner.w)
					owner.stars[0] = -1;
				
				// Paint!
				owner.painting = true;
				for (int i=0; i<owner.h; i++) 
				{
					int startx = owner.stars[i];
					if (startx != -1) 
					{
						// Even x values draw white and odd ones purple.
						if ((startx % 2) == 0)
							g.setColor(0xff, 0xff, 0xff);
						else 
							g.setColor(0x97, 0x6b, 0xfb);
						g.drawLine(startx, i, startx, i);
					}
				}
				owner.painting = false; // Phew, let everyone else have a turn

				g.setColor(0xff, 0xff, 0xff);	
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
				
				// Shown points are ten per chimney scored.
				g.drawString("Score:" + (owner.score) * 10 , 3, 3, Graphics.LEFT | Graphics.TOP);
				g.drawString("Lives:" + owner.life, owner.w-3, 3, Graphics.RIGHT | Graphics.TOP);

		
			}
			else
			{
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));					
				g.setColor(255, 255, 255); //white
				g.drawString("PAUSED", owner.w / 2, owner.h / 2 -5, Graphics.HCENTER | Graphics.TOP);
			}
			
			// Capped at 2, which scroll reads as "has been shown".
			owner.gamePaint++;
			
			if(owner.gamePaint>=2) owner.gamePaint = 2;
			
		}
		
		/**
		 * Arrow presses act only while flying (hit 0) and not paused; pressing starts the motion
		 * from zero speed.
		 */
		public void keyPressed(int keyCode) 
		{
           switch(getGameAction(keyCode))
           {
			case Canvas.UP:
				if(owner.hit==0){
					if(!owner.checkPause){
					owner.speedY=0;
					owner.u=1;
				}
				}
				break;
				
			case Canvas.RIGHT:
				if(owner.hit==0){
					if(!owner.checkPause){
					owner.xleft=0;
					owner.speedX=0;
					owner.dir=0;
					owner.r=1;
				}
				}
				break;
				
			case Canvas.LEFT:
				if(owner.hit==0){
					if(!owner.checkPause){
					owner.dir=1;
					owner.l=1;
				}
				}
				break;
				
			default: 
					
					// The left soft key goes back to the menu (state 2) and keeps the game state, so
					// the menu offers "Continue2play". The right soft key toggles pause.
					if( keyCode == KEY_SOFTKEY1 ) 
					{						
						// Clearing gamePaint first stops scroll from treating the switch to the
						// menu as the screen being hidden.
						if(!owner.checkPause)
						{
							owner.gamePaint = 0;
							owner.state=2;
							owner.display.setCurrent(owner.intro);

						}					
					}
					else if (keyCode == KEY_SOFTKEY2 ) 
					{
						owner.checkPause = !(owner.checkPause);
					}
					break;				
           }
		}
		
		/**
		 * Releasing left or right clears both flags, so r = 0 starts slowing down. Releasing up
		 * switches to falling from rest (speedY = 0).
		 */
		public void keyReleased(int keyCode) 
		{
			switch(getGameAction(keyCode))
			{
			case Canvas.LEFT:
				if(owner.hit<2){
					if(!owner.checkPause){
					owner.l=0;
					owner.r=0;
				}
				}
				break;
				
			case Canvas.RIGHT:
				if(owner.hit<2){
					if(!owner.checkPause){
					owner.l=0;
					owner.r=0;
				}
				}
				break;
				
			case Canvas.UP:
				if(owner.hit==0){
					if(!owner.checkPause){
					owner.speedY=0;
					owner.u=0;
				}
				}
				break;
				
				
				
			default:
				break;
				
			}	
		}
	
		/**
		 * Called on the timer thread; when another displayable has replaced this canvas after it
		 * painted, the game pauses itself, and otherwise it repaints to run the next frame.
		 */
		public void scroll()
		{	
			if(!owner.gameCanvas.isShown() && owner.gamePaint == 2)
			{
				owner.checkPause = true;
			}
			else
			{
				repaint();
			}
			
		}

	}

	/**
	 * Helper canvas that draws nothing; showForm builds a new Form with BACK for states 3, 4 and 6
	 * and makes it current, and BACK returns to the menu.
	 */
	public static class Text extends Canvas implements CommandListener
	{
		private final AboutTimeSanta owner;

		public Text(AboutTimeSanta app)
		{
			owner = app;
		}
		
		public void paint (Graphics g) 
		{
			}
		public void showForm()
		{
		
		
			if(owner.state==3)
			{
				Form fm =new Form("Game2play"); 
				fm.append("Santa Claus is late in delivering Xmas gifts this year. Help him move from one Chimney to another dropping presents before the kids wake up. His sled must avoid the trees and the snowflake pillars.");
				fm.addCommand(owner.cmBack);
				owner.display.setCurrent(fm);
				fm.setCommandListener(this);
				
			}	
			else if(owner.state == 4)
			{
				Form fm=new Form("How2play");
				fm.addCommand(owner.cmBack);
				fm.append("Right or 6: Move Ahead. Left or 4: Move Back. Up or 2: Take off or go higher. You have 5 lives.");
				owner.display.setCurrent(fm);
				fm.setCommandListener(this);
			}
			else if(owner.state==6)
			{
				Form fm =new Form("About");
				fm.addCommand(owner.cmBack);
				fm.append("Copyright \u00a9 Example Games Ltd. For any enquiries, send an email to support@games.example. Visit us at www.games.example");
				owner.display.setCurrent(fm);
				fm.setCommandListener(this);			
				}
			
		}

		public void commandAction(Command c,Displayable d)
		{
			if(c==owner.cmBack)
			{
				owner.state=2;	
				owner.display.setCurrent(owner.intro);
			}
		}
	}
	/**
	 * Game-over screen: building it plays the game-over sound (when sound is on), loads its image
	 * and sets gameend = 1 and game = 0, so the menu offers "Play Again".
	 */
	public static class Gameover extends FullCanvas {
		private final AboutTimeSanta owner;

		public Gameover(AboutTimeSanta app)
		{
			owner = app;
			owner.gamePaint =0;
			if(owner.sound==0)
			{				
				owner.land.stop();
				owner.over.play(1);				
			}
			try
			{
				owner.imggameover = Image.createImage("/gameover.png");
			 
			} catch(Exception e) {}
			owner.gameend=1;
			owner.game=0;
		}
		
		public void paint (Graphics g)
		{
			
	
			// A higher score is written once; while the score is not higher, the check stays on
			// and each repaint reads the store again.
			if(owner.highscorecheck) {
				if(owner.score > owner.HighScoreDisplayDB()) {
					owner.highscoretext = owner.HighScore(owner.score);	  // write to db

					owner.highscorecheck = false;
					}
				}
			
			g.setColor(0,0,0);
			g.fillRect(0, 0, owner.w, owner.h);
			g.drawImage(owner.imggameover,0,0,Graphics.LEFT|Graphics.TOP);
			g.setColor(255, 255, 255);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			// A run ended by the clock has time set to 2500 and shows the first message, while
			// losing all lives before frame 2000 shows the second.
			if(owner.time>=2000)
			{
				
				g.drawString("Good show,but ur work", owner.w/2, 45, Graphics.HCENTER | Graphics.TOP);
				g.drawString("is not done,Santa!", owner.w/2, 55, Graphics.HCENTER | Graphics.TOP);
			}
			else
			{
				g.drawString("Uh Oh! Looks like they", owner.w/2, 45, Graphics.HCENTER | Graphics.TOP);
				g.drawString("have woken up!", owner.w/2, 55, Graphics.HCENTER | Graphics.TOP);
			}
		}
		public void keyPressed(int keyCode)
		{
           switch(getGameAction(keyCode))
           {
           
			// FIRE or the left soft key drops the image and returns to the menu.
			case Canvas.FIRE:
				owner.imggameover = null;
				
				owner.state=2;
				owner.display.setCurrent(owner.intro);
				break;
		   default: 
			    if(keyCode==KEY_SOFTKEY1)
				{
				owner.imggameover = null;
				owner.state=2;
				owner.display.setCurrent(owner.intro);
				}
				
				break;
			}
			
		}		
	}
	
	/**
	 * Timer task that runs every 150 ms on the Timer's thread and forwards each tick to the screen
	 * for the current state.
	 */
	static class FieldMover extends TimerTask
	{
        private final AboutTimeSanta owner;

	
        FieldMover(AboutTimeSanta app) 
		{
            owner = app;
		}
		
		public void run() 
		{
			if (owner.state == 10)
				owner.gameCanvas.scroll();
			else
				owner.intro.scroll();
		}
	}

	/**
	 * Canvas for loading, the intro, the menu, top score and exit; it also hands off to the text
	 * forms and to the game, and draws the same star field as the game.
	 */
	public static class Intro extends FullCanvas 
	{
		private final AboutTimeSanta owner;
		int ix;
		int ix1;
		int iy;
		int iy1;
		public Intro(AboutTimeSanta app)
		{

			owner = app;
			// The intro image starts off the bottom-right corner and eases toward (-130, -70).
			ix = getWidth()+120;
    		iy = getHeight()+30;
			ix1 = -130;
			iy1  = -70;

            try
            {
				owner.imgmenu = Image.createImage("/introbg.png");    
				owner.mtop = Image.createImage("/menutop.png");
            }
            catch(Exception e)
            {}
		}
		
		public void paint(Graphics g) 
		{
			
			DirectGraphics dg = DirectUtils.getDirectGraphics(g);
			// Counts frames on the loading screen; the count restarts at 0 when the intro begins.
			owner.count++;
			if(owner.state==0)
			{
					if(owner.count==1)
					{
						try
						{
							owner.imgintro = Image.createImage("/intro.png");
							owner.loading = Image.createImage("/loading.png");
						} catch(Exception e) {}
					}
					g.drawImage(owner.loading,0,0,Graphics.LEFT|Graphics.TOP);
					g.setColor(0, 0, 0);
					// The progress bar grows 5 px a frame and fills the 85 px outline at count 17,
					// the frame that switches to the intro and plays its tune.
					g.fillRect(5,55, owner.count*5, 5);
					g.setColor(255, 180, 0);
					g.drawRect(5,55, 85, 5);
					if(owner.count>16)
					{
						owner.state=1;
						owner.count=0;
						owner.introShown=0;
						owner.intros.play(1);
					}
			}
			else if(owner.state==1)
			{				
				owner.introcnt++;
				// Each frame moves 1/15 of the remaining distance with integer division, so steps
				// shrink and stop once fewer than 15 px remain, e.g. w = 128 gives ix = 248, and
				// the first step of (248+130)/15 = 25 moves it to 223.
				ix-=(ix-ix1)/15;
				
				iy-=(iy-iy1)/15;
				
				g.drawImage(owner.imgmenu,0,10,Graphics.LEFT|Graphics.TOP);
				g.drawImage(owner.imgintro,ix,iy,Graphics.LEFT|Graphics.TOP);
				g.drawImage(owner.mtop,0,0,Graphics.LEFT|Graphics.TOP);
				g.setColor(0x000000);
				g.fillRect(39, 162, 105, 8);	
				g.setColor(0xffffff);
				
					
				// The pointer triangle blinks off on frames where introcnt is 5 or 10, and the
				// counter wraps after 10.
				if(owner.introcnt%5!=0)
					dg.fillTriangle(10, 65, 5, 60, 15, 60, 0xffffff00);
				if(owner.introcnt>10)
					owner.introcnt=0;
				// introShown = 5 marks the intro as shown; scroll then treats fire as "go to
				// menu".
				owner.introShown=5;
				
		}
		else if(owner.state==2)
		{
			owner.xy=0;
			owner.imgintro=null;
			g.drawImage(owner.imgmenu,0,10, Graphics.LEFT | Graphics.TOP);
			// A translucent dark layer with alpha 0x50 dims the menu background under the items.
			dg.setARGBColor(0x50000000);
			g.fillRect(0,0,owner.w,owner.h);
			g.drawImage(owner.bullet, 3, owner.selecty, Graphics.LEFT | Graphics.TOP);
			g.setColor(0x000000);	
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			
			// The first item reads "Continue2play" while a game is in progress, "Play Again" after
			// a game over, and "Start2play" before any game; the selected item is red and the
			// others orange.
			if(owner.gameend==1){
				if(owner.game==1){
					if(owner.no==1){
						g.setColor(0xf30a14);
					}
					else{
						g.setColor(0xffcc00);
					}
						g.drawString("Continue2play", 20, (15+owner.add), Graphics.LEFT | Graphics.TOP);
					}
					else{
						if(owner.no==1){
							g.setColor(0xf30a14);
					}
					else{
						g.setColor(0xffcc00);
					}
						g.drawString("Play Again", 20, (15+owner.add), Graphics.LEFT | Graphics.TOP);	
					}
				}
			if(owner.gameend!=1)
			{
				if(owner.game==1){
					if(owner.no==1){
						g.setColor(0xf30a14);
					}
					else{
						g.setColor(0xffcc00);
					}
					g.drawString("Continue2play", 20, (15+owner.add), Graphics.LEFT | Graphics.TOP);
				}
				else{
					if(owner.no==1){
						g.setColor(0xf30a14);
				}
				else{
					g.setColor(0xffcc00);
				}
				g.drawString("Start2play", 20, (15+owner.add), Graphics.LEFT | Graphics.TOP);
				}
			}

			if(owner.no==2){
				g.setColor(0xf30a14);
				g.drawString("Game2play", 20, (25+owner.add), Graphics.LEFT | Graphics.TOP);
			}
			else{
				g.setColor(0xffcc00);
				g.drawString("Game2play", 20, (25+owner.add), Graphics.LEFT | Graphics.TOP);
			}
			if(owner.no==3){
				g.setColor(0xf30a14);
				g.drawString("How2play", 20, (35+owner.add), Graphics.LEFT | Graphics.TOP);
			}
			else{
				g.setColor(0xffcc00);
				g.drawString("How2play", 20, (35+owner.add), Graphics.LEFT | Graphics.TOP);
			}
			if(owner.no==4){
				g.setColor(0xf30a14);
				if(owner.sound==0)
					g.drawString("Sound(on)", 20, (45+owner.add), Graphics.LEFT | Graphics.TOP);
				else
					g.drawString("Sound(off)", 20, (45+owner.add), Graphics.LEFT | Graphics.TOP);
			}
			else{
				g.setColor(0xffcc00);
				if(owner.sound==0)
					g.drawString("Sound(on)", 20, (45+owner.add), Graphics.LEFT | Graphics.TOP);
				else
					g.drawString("Sound(off)", 20, (45+owner.add), Graphics.LEFT | Graphics.TOP);	
			}
			if(owner.no==5){
				g.setColor(0xf30a14);
				g.drawString("Top Score", 20, (55+owner.add), Graphics.LEFT | Graphics.TOP);
			}
			else{
				g.setColor(0xffcc00);
				g.drawString("Top Score", 20, (55+owner.add), Graphics.LEFT | Graphics.TOP);
			}
			if(owner.no==6){
				g.setColor(0xf30a14);
				g.drawString("About", 20, (65+owner.add), Graphics.LEFT | Graphics.TOP);
			}
			else{
				g.setColor(0xffcc00);
				g.drawString("About", 20, (65+owner.add), Graphics.LEFT | Graphics.TOP);
			}
			if(owner.no==7){
				g.setColor(0xf30a14);
				g.drawString("Exit", 20, (75+owner.add), Graphics.LEFT | Graphics.TOP);
			}
			else{
				g.setColor(0xffcc00);
				g.drawString("Exit", 20, (75+owner.add), Graphics.LEFT | Graphics.TOP);
			}
			
			// The top banner is drawn last so that items shifted up by add are hidden beneath it.
			g.drawImage(owner.mtop,0,0,Graphics.LEFT|Graphics.TOP);
		}
				
		else if(owner.state==3)
		{
			// For the text states the helper canvas becomes current and then swaps in its Form, so
			// this canvas is no longer painted.
			owner.display.setCurrent(owner.txt);
			owner.txt.showForm();
		}
		else if(owner.state==4)
		{
			owner.display.setCurrent(owner.txt);
			owner.txt.showForm();
		}
		else if(owner.state==5)
		{
			g.drawImage(owner.imgmenu,0,10,Graphics.LEFT|Graphics.TOP);
			dg.setARGBColor(0x50000000);
			g.fillRect(0,30,owner.w,owner.h);
			g.setColor(0xffcc00);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			g.drawString("You Scored:", getWidth()/2,20, Graphics.HCENTER | Graphics.TOP);
			// The best score is read from the record store on every paint and shown times ten.
			g.drawString(owner.HighScoreDisplayDB()*10+" Points", getWidth()/2, 30,Graphics.HCENTER | Graphics.TOP);
			g.drawImage(owner.mtop,0,0,Graphics.LEFT|Graphics.TOP);
		}
		else if(owner.state==6)
		{	
			owner.display.setCurrent(owner.txt);
			owner.txt.showForm();				
		}
		else if(owner.state==7)
		{
			owner.destroyApp(false);
			owner.notifyDestroyed();
		}
		else if(owner.state==10)
		{
			// If the last game ended, a fresh run starts with time, score and lives reset;
			// otherwise the current game resumes where it was left.
			owner.gamePaint = 0;
			if (owner.gameend == 1){
			owner.time=0;
			owner.score=0;
			owner.PlayAgain();
			owner.gameend=0;
					
			}
				
			owner.display.setCurrent(owner.gameCanvas);			
		}
		
				
				
				
				/*******************************************************************************************
				 *  This is the code to make the background stars.
				 */
				if (owner.painting)
					return;
				
				// The same drifting star field as the game canvas, sharing the stars array and the
				// painting guard.
				for (int i=owner.h-1; i>0; i--)
					owner.stars[i] = owner.stars[i-1];
				owner.stars[0] = (owner.generator.nextInt() % (3*owner.w))/2;
				if (owner.stars[0] >= owner.w)
					owner.stars[0] = -1;
				
				// Paint!
				owner.painting = true;
				for (int i=0; i<owner.h; i++) 
				{
					int startx = owner.stars[i];
					if (startx != -1) 
					{
						if ((startx % 2) == 0)
							g.setColor(0xff, 0xff, 0xff);
						else 
							g.setColor(0x97, 0x6b, 0xfb);
						g.drawLine(startx, i, startx, i);
					}
				}
				owner.painting = false; // Phew, let everyone else have a turn
			}
			
			/**
			 * Acts on a latched fire press according to state and selected item, then repaints;
			 * the check right after the intro comes first, so the first press there always opens
			 * the menu.
			 */
			public void scroll() 
			{
				if(owner.fire == 1 && owner.introShown==5)
				{
					owner.state=2;
					owner.introShown=0;
					owner.fire=0;
				}
				
				else if(owner.fire==1 && owner.state==2 && owner.no==1 )
				{
				//Player Game Interaction
					owner.state=10;
					owner.fire=0;
				}
				else if(owner.fire==1 && owner.state==2 && owner.no==2)
				{
				//Game 2 play info
				owner.state=3;
					owner.fire=0;
				}
				else if(owner.fire==1 && owner.state==3 && owner.no==2)
				{
					owner.state=2;
					owner.fire=0;
				}
				else if(owner.fire==1 && owner.state==2 && owner.no==3)
				{
				//How 2 play
					owner.state=4;
					owner.fire=0;
				}
				else if(owner.fire==1 && owner.state==4 && owner.no==3)
				{
					owner.state=2;
					owner.fire=0;
				}
				else if(owner.fire==1 && owner.state==2 && owner.no==4 && owner.sound==0)
				{
				//Sound Processing
					owner.sound=1;
					owner.fire=0;
				}
				else if(owner.fire==1 && owner.state==2 && owner.no==4 && owner.sound==1)
				{
					owner.sound=0;
					owner.fire=0;
				}
				else if(owner.fire==1 && owner.state==2 && owner.no==5)
				{
				//Top Score
					owner.state=5;
					owner.fire=0;
				}
				else if(owner.fire==1 && owner.state==5 && owner.no==5)
				{
					owner.state=2;
					owner.fire=0;
				}
				else if(owner.fire==1 && owner.state==2 && owner.no==6)
				{
				//About
					owner.state=6;
					owner.fire=0;
				}
				else if(owner.fire==1 && owner.state==6 && owner.no==6)
				{
					owner.state=2;
					owner.fire=0;
				}
				else if(owner.fire==1 && owner.state==2 && owner.no==7)
				{
				//Exit Game
					owner.state=7;
				}
        	
				repaint();
       		}
		
			/**
			 * Menu navigation: no tracks the item 1-7, selectno and selecty the bullet row, and
			 * add scrolls the list. For example, up from item 7 (add -20, bullet row 5) moves the
			 * bullet to row 4 at y 45, where item 6 is drawn at 65-20 = 45. Going on up to item 2
			 * sets add to -10 so it appears at 15, and item 1 sets add to 0; up from item 1 wraps
			 * to item 7.
			 */
			public void keyPressed(int keyCode)
			{
           		switch(getGameAction(keyCode))
           		{
           			
           			
           			
            		case Canvas.UP:
				if(owner.state==2)
				{
					if(owner.selectno>1)
					{
						owner.selectno--;
						owner.selecty-=10;
					
					}
					if(owner.selectno<=1)
						owner.selectno=1;
					owner.no--;
					if(owner.no<1)
					{
						owner.fire=0;
						owner.selecty=55;
						owner.selectno=5;
						owner.no=7;
						owner.add=-20;
					}
						if((owner.no==2 && owner.add<=-20)||(owner.no==1 && owner.add<=-10))								
							owner.add+=10;
				}
				break;	
				// Down past row 5 keeps the bullet in place and scrolls the list, e.g. item 6 uses
				// add -10 and is drawn at 65-10 = 55 beside the bullet at 55; down from item 7
				// wraps to item 1 with everything reset.
				case Canvas.DOWN:
				if(owner.state==2)
				{
					if(owner.selectno<=4)
					{
						owner.selectno++;
						owner.selecty+=10;
					}
					owner.no++;
					if(owner.no>7)
					{
						owner.fire=0;
						owner.selecty=15;
						owner.selectno=1;
						owner.no=1;
						owner.add=0;
					
					}
					if(owner.no==6 && owner.add==0){
							owner.add=-10;
						}
					if(owner.no==7 && owner.add==-10){
							owner.add=-20;
						}							
				}
				break;
		
			// fire is latched here and consumed on the next scroll tick; the left soft key acts
			// the same as FIRE.
			case Canvas.FIRE:
				if(owner.fire==0)
					owner.fire=1;
				break;

			
			default:
					if(keyCode==KEY_SOFTKEY1)
						if(owner.fire==0)
							owner.fire=1;
					break;
			}
			
		}		
	}

}
