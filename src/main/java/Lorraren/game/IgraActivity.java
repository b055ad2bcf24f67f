/*
 * Runs a numbers puzzle on one Android screen, using the int array items as the board: 0 is a
 * crossed-out cell, 1 to 9 a live digit, 10 a blank filler and a digit plus 11 the current pick,
 * drawn into a GridView through ImageAdapter. Taps go through onItemClick, which clears a linked
 * pair of equal digits or digits summing to 10 and hands off to nullline to drop emptied rows and
 * detect the end of a game; addlines appends the remaining digits, and dobit pads the array with
 * fillers to whole screen rows. A three-page ViewPager holds the menu, the board and the
 * statistics, which Statistic rebuilds from the activity preferences, so the score must be
 * committed there before it runs. Board, counters and mode flags are written to those preferences
 * on pause and on state save, and the board comes back as a digit string through load. A pair
 * counter, a bonus balance and two paid bonus actions (highlight a pair, change a digit) work on
 * the same array.
 */
package Lorraren.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own click and long-click listener for the board grid; new_game and the state-restore
 * paths attach both to gridview.
 */
public class IgraActivity extends Activity implements OnItemClickListener, OnItemLongClickListener{
    /**
     * taps counts the taps in the current pair attempt (1 = first pick, 2 = second); the other
     * fields hold the two picks and scratch counters shared by several methods, and all are reset
     * to 0 after each attempt.
     */
    int taps, secondValue, firstValue,valueSum,scanIndex,firstPosition,secondPosition,filledCount,totalCount ;
    /**
     * Per-attempt path flags, set back to true on each tap: schet stays true while every cell
     * strictly between the two picks in reading order is 0, and line stays true while every cell
     * between them in the same column is 0.
     */
    boolean schet = true, line = true;
    /**
     * items is the board; undo is a one-step snapshot of it taken before a match or before lines
     * are added, and last holds one cell code per column for the strip above the board. items2,
     * tmp and merged are scratch arrays nulled after use, use_bonus is the bonus already spent in
     * this game, and num_cells is the column count (9 in the portrait modes, 15 in landscape
     * mode).
     */
    private int last[], undo[] = null,  items[], items2[], tmp[], merged[],
            columnWidth, score = 0, undoscore = 0, scsize = 0,
            itlength = 0, pod = 0, bonus = 0, use_bonus = 0,
            total_games = 1, wins = 0, total_gamesR = 0, winsR = 0, record = 0, recordR = 0, recordL = 0,
            total_gamesL = 0, winsL = 0, addrows, num_cells = 9, tileIds[];
    /**
     * rmode and lmode are the mode of the game in play and are persisted; random and landmode are
     * the mode new_game just read from settings. start is true until onCreate finishes,
     * start_dobit until the first layout pass with a positive column width, change_number makes
     * the next tap on a number open changeDialog, and hodi turns the pair counter on.
     */
    private boolean start = true, random = false, landmode = false, longclck = true,
            start_dobit = true, hodi = true, change_number = false,
            rmode = false, lmode = false, select = false;
    /**
     * undo_add records whether the latest touch fell on the left half of the board; undo_lc says
     * whether a long press on that half should undo.
     */
    protected boolean undo_add,undo_lc;
    /**
     * Last measured board width and height in pixels, set by onCreate and the layout listener and
     * read by dobit and the hint scroll.
     */
    protected int fw, fh;
    private Parcelable state, state2;
    private ViewPager viewPager;
    private LinearLayout view,mainview,menuview, statsview;
    private GridView gridview ,lastgv;
    private PowerManager.WakeLock wl = null;
    private PowerManager pm = null;
    private ImageAdapter adapter;
    private TypedArray ar;
    private TextView scoretext, totalgamestext, winstext, persenttext, totalgamesRtext, winsRtext, persentRtext,
            totalgamesLtext, winsLtext, persentLtext, counttext, textPod, textBonus, modetext,
            recordtext,recordRtext,recordLtext;
    private double persent;
    /**
     * Board positions highlighted by the hint bonus; ImageAdapter paints them blue, and a
     * successful match clears the list because the positions no longer hold once rows are removed.
     */
    List<Integer> tips = new ArrayList<Integer>();
    
    private static final int TIPS = 1;
    private static final int CHANGE = 2;
    /**
     * Option-menu item ids, dispatched in onOptionsItemSelected.
     */
    private static final int IDM_ADD_LINES = 101;
    private static final int IDM_NEW_GAME = 102;
    private static final int IDM_STATISTIC  = 103;
    private static final int IDM_SCORE = 104;
    private static final int IDM_SETTINGS = 105;
    private static final int IDM_UNDO = 106;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	 // The no-title feature and the theme both have to be set before setContentView, or they
    	 // do not reach the inflated views.
    	 requestWindowFeature(Window.FEATURE_NO_TITLE);  	
       	 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
       	 SharedPreferences.Editor editor = prefs.edit();
       	 boolean nm = prefs.getBoolean("nightmode",false);
       	 final boolean top_line = prefs.getBoolean("top_line", true);
       	if (nm){       		
       		setTheme(R.style.NightTheme);
         }
       	else
       		setTheme(R.style.DefaultTheme); 
    	
    	// Resolves the tile resource array into tileIds, indexed by cell code, so ImageAdapter can
    	// style a cell straight from its value; the TypedArray is recycled as soon as the ids are
    	// copied.
    	ar = getResources().obtainTypedArray(R.array.runU);
		tileIds = new int[ar.length()];
		for (int i=0; i<ar.length(); i++){
			tileIds[i]=ar.getResourceId(i,0);
		}
		
		ar.recycle();
		// The xlistPref style choice puts the same attribute on code 0 and code 11, so a
		// crossed-out cell looks the same whether or not it is the current pick.
		String game_mode = prefs.getString("xlistPref", "Default mode");
		if (game_mode.equals("2")) {
		 	tileIds[11]= tileIds[0]=R.attr.d0;
		 	Log.d("2", " " + tileIds[0]);
		}
		else if (game_mode.equals("3")) {
			tileIds[11]= tileIds[0]=R.attr.u00;
			Log.d("3", " " + tileIds[0]);
		}
		else {
			tileIds[11]= tileIds[0]=R.attr.u0;
			Log.d("1", " " + tileIds[0]);
		}
		ar = null;
		 	
		// Long-press mode: "2" undoes on the left half of the board and adds lines on the right,
		// "1" adds lines anywhere, and any other value turns long press off; getPrefs and
		// onRestoreInstanceState repeat this same mapping.
		String long_click_mode = prefs.getString("long_click_listPref", "2");
		if (long_click_mode.equals("2")){	    	 	
    		 longclck = true;
    		 undo_lc = true;
    	 }
    	 else if (long_click_mode.equals("1")){
    		 longclck = true;
    		 undo_lc = false;
    	 }
    	 else
    		 longclck = false;
		
			// A stored version code of 0 means none has been recorded, so the rules dialog is
			// shown; that case also passes the next test, so such a launch shows the rules and the
			// what's-new dialog together, and both store the current code.
			try {
				int gameVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		    	 int oldGameVersion = prefs.getInt("gameVersionCode", 0);
		    	 Log.d("gameVersionCode", oldGameVersion+" "+gameVersionCode);
		    	 
		    	
		    	 if(oldGameVersion == 0){
		    		AlertDialog.Builder help = new AlertDialog.Builder(IgraActivity.this);
					 help.setTitle(getResources().getText(R.string.rull));									
					 help.setMessage(getResources().getText(R.string.rulls)); 
					 help.setPositiveButton(getResources().getText(R.string.ok), null);
					 help.show();
					 editor.putInt("gameVersionCode", gameVersionCode);
		    		 editor.commit(); 
		    	 }	
		    	 if ( oldGameVersion < gameVersionCode) {    
				  AlertDialog.Builder ad = new AlertDialog.Builder(IgraActivity.this);
				  ad.setTitle(getResources().getText(R.string.whats_new_title));									
				  ad.setMessage(getResources().getText(R.string.whats_new_mesage)); 
				  ad.setPositiveButton(getResources().getText(R.string.ok), null);
				  ad.show();
				  editor.putInt("gameVersionCode", gameVersionCode);
	    		  editor.commit();
		    	 }			
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();

		}
		 
        // getPrefs, called below, starts a game while start is still true, which builds the
        // 27-cell opening board in the stored mode without counting a new game.
        super.onCreate(savedInstanceState);
        Log.d("onCreate"," ");
    
        // Three pages are inflated into the pager: index 0 holds the menu buttons, 1 the board
        // with its top strip grid, and 2 the statistics; the buttons and menu items move between
        // them with setCurrentItem.
        setContentView(R.layout.mview);
        view = (LinearLayout) findViewById(R.id.mview);
        LayoutInflater inflater = LayoutInflater.from(this);
        List<View> pages = new ArrayList<View>();       
        View page = inflater.inflate(R.layout.menu, null);     
        menuview = (LinearLayout) page.findViewById(R.id.menu);
        Button newbtn = (Button) page.findViewById(R.id.button1);
        Button optbtn = (Button) page.findViewById(R.id.button2); 
        Button undobtn = (Button) page.findViewById(R.id.button4);
        Button addbtn = (Button) page.findViewById(R.id.button5);
        Button statisticbtn = (Button) page.findViewById(R.id.button6);
        Button helpbtn = (Button) page.findViewById(R.id.button7);        
        pages.add(page);
        page = inflater.inflate(R.layout.main, null);
        mainview = (LinearLayout) page.findViewById(R.id.main);
        gridview = (GridView) page.findViewById(R.id.gridView1);
        lastgv = (GridView) page.findViewById(R.id.gridViewLast);
        pages.add(page);   
        page = inflater.inflate(R.layout.stats, null);        
        statsview = (LinearLayout) page.findViewById(R.id.stats);
        Button okbtnstat = (Button) page.findViewById(R.id.button1);       
        scoretext = (TextView) page.findViewById(R.id.textscore);
        totalgamestext = (TextView) page.findViewById(R.id.texttotalgames);
        winstext = (TextView) page.findViewById(R.id.textwins);
        persenttext = (TextView) page.findViewById(R.id.textpersent);
        totalgamesRtext = (TextView) page.findViewById(R.id.texttotalgamesR);
        winsRtext = (TextView) page.findViewById(R.id.textwinsR);
        persentRtext = (TextView) page.findViewById(R.id.textpersentR);
        totalgamesLtext = (TextView) page.findViewById(R.id.texttotalgamesL);
        winsLtext = (TextView) page.findViewById(R.id.textwinsL);
        persentLtext = (TextView) page.findViewById(R.id.textpersentL);
        counttext = (TextView) page.findViewById(R.id.textcount);
        textPod = (TextView) page.findViewById(R.id.textPodSkazki);
        textBonus = (TextView) page.findViewById(R.id.textbonus);
        modetext = (TextView) page.findViewById(R.id.textmode);
        recordtext = (TextView) page.findViewById(R.id.textrecord);
        recordRtext = (TextView) page.findViewById(R.id.textrecordR);
        recordLtext = (TextView) page.findViewById(R.id.textrecordL);
        Button bonusbtn = (Button) page.findViewById(R.id.bonusbutton);
        Button feedbackBtn = (Button) page.findViewById(R.id.feedback);
        Button full_gameBtn = (Button) page.findViewById(R.id.full_game);
        
        pages.add(page);
   	     
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);
        viewPager.setBackgroundColor(Color.TRANSPARENT);
        view.setBackgroundResource(R.drawable.fon);
        
       			     		  
        // The font is read from the app's assets and applyFonts sets it on each TextView found in
        // the menu and statistics pages; the board page keeps its own font.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Cambria.ttf"); 
        applyFonts(menuview,font);
        applyFonts(statsview,font);      
        
        // getPrefs has to run before the column counts are applied here, because new_game inside
        // it sets num_cells for the mode.
        getPrefs();   
        
       
        gridview.setNumColumns(num_cells); 
        lastgv.setNumColumns(num_cells);
        
       // A saved bundle restores the board directly, otherwise a new game is built; if the
       // activity preferences hold a grid string, load then replaces either board with it.
       try{       
		   if (savedInstanceState != null) {
	           items = savedInstanceState.getIntArray("grid");
	           gview(gridview, items);
	           gridview.setOnItemLongClickListener(this);
	    	   gridview.setOnItemClickListener(this);	    	
	    	   Statistic();	    	  
	           }
	           else new_game(null);
	       
	       
	       if (getPreferences(Context.MODE_PRIVATE).getString("grid", null) != null)
	        	load();
	       	} catch (OutOfMemoryError e){
	    		  Log.d("gview","catch Out Of Memory error");
	    		  items = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9,
	    		  1, 1, 1, 2, 1, 3, 1, 4, 1, 5, 1, 6, 1, 7, 1, 8, 1, 9 };
	      	      gview(gridview, items);
	      	      save();
	      	      Toast toast = Toast.makeText(this,"Error. reached a maximum rows",Toast.LENGTH_SHORT);
				  toast.setGravity(Gravity.CENTER, 0, 0);
				  toast.show();
	    	  }    
       
       // From here on new_game counts games and reads the mode from settings instead of restoring
       // the stored one.
       start = false;
 
           okbtnstat.setOnClickListener(new OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				viewPager.setCurrentItem(1);
  			}
  		});
           
           // Opens the store listing for this game; FLAG_ACTIVITY_NO_HISTORY keeps the launched
           // screen out of the back stack, and the pager returns to the board.
           feedbackBtn.setOnClickListener(new OnClickListener() {                                                                           
   			
   			@Override
   			public void onClick(View v) {
   				
   				 Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=Lorraren.game"));			 
		    	  marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);		    	  
		    	  
		    	  startActivity(marketIntent);
   				viewPager.setCurrentItem(1);
   			}
   		});    
          
          full_gameBtn.setOnClickListener(new OnClickListener() {                                                                           
     			
     			@Override
     			public void onClick(View v) {
     				
     				 Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=Lorraren.game_full"));			 
  		    	  marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);		    	  
  		    	  
  		    	  startActivity(marketIntent);
     				viewPager.setCurrentItem(1);
     			}
     		});

           newbtn.setOnClickListener(new OnClickListener() {

   			@Override
   			public void onClick(View v) {
   				newgamedialog();
   				
   			}
   		});
           // settings moves to the board page first, then launches the preference screen and
           // finishes this activity.
           optbtn.setOnClickListener(new OnClickListener() {			
  			@Override
  			public void onClick(View v) {
  				viewPager.setCurrentItem(1);
  				 settings();
  				
  			}
  		});
           undobtn.setOnClickListener(new OnClickListener() {			
    			@Override
    			public void onClick(View v) {
    				viewPager.setCurrentItem(1);
    				 getundo();
    				
    			}
    		});
           addbtn.setOnClickListener(new OnClickListener() {			
    			@Override
    			public void onClick(View v) {
    				viewPager.setCurrentItem(1);
    				 addlines();    				
    			}
    		});
        
           statisticbtn.setOnClickListener(new OnClickListener() {			
   			@Override
   			public void onClick(View v) {
   				 viewPager.setCurrentItem(2);
   			}
   		});
           helpbtn.setOnClickListener(new OnClickListener() {			
  			@Override
  			public void onClick(View v) {
  				AlertDialog.Builder help = new AlertDialog.Builder(IgraActivity.this);
				 help.setTitle(getResources().getText(R.string.rull));									
				 help.setMessage(getResources().getText(R.string.rulls)); 
				 help.setPositiveButton(getResources().getText(R.string.ok), null);
				 help.show();
  			}
  		});
           
          
           // Leaves any armed change-number mode before the bonus actions are offered again.
           bonusbtn.setOnClickListener(new OnClickListener() {			
  			@Override
  			public void onClick(View v) {
  				 change_number = false;
  				bonusDialog(); 
  			}
     	});
           
           // Padding is given in dp and converted to pixels for this display; the strip grid gets
           // the same left, top and right padding but none at the bottom so its columns line up
           // with the board's.
           int mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
   		   int mPaddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());
           int mPaddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
           int mPaddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
      
           gridview.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight,mPaddingBottom);
   		   gridview.setVerticalSpacing(0);
   		   gridview.setHorizontalSpacing(0);
   		   lastgv.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, 0);
   		   lastgv.setVerticalSpacing(0);
   		   lastgv.setHorizontalSpacing(0);
   		   // The strip starts filled with filler code 10, so it draws blank until the board is
   		   // scrolled.
   		   last = new int[num_cells];
   		   for (int i = 0; i < last.length; i++) {
          	  last[i] = 10;  	  
   		   }
   		   lastgv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
 				  ViewGroup.LayoutParams.WRAP_CONTENT));
   		   gview(lastgv,last);
   		   
   		   // Before the first layout pass the grid reports a width of 0, so the columnWidth
   		   // computed here comes out at most zero; the global layout listener below recomputes it
   		   // once the grid has a real size.
   		   final View f = gridview;
   		   fh = f.getHeight();
   		   final int mNumColumns = num_cells;
   		   fw = f.getWidth();
   		   final int mImageSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
   		   // For example, a 1080-pixel-wide grid at density 3 has 45 + 30 pixels of padding, so
   		   // 1005 / 9 gives columns of 111 pixels, the integer division dropping the remainder.
   		   final int availableWidth = fw
   					- (mNumColumns
   							* mImageSpacing) - f.getPaddingLeft()
   					- f.getPaddingRight();
   		   columnWidth = availableWidth / mNumColumns;
   		   gridview.setColumnWidth(columnWidth);
   		   lastgv.setColumnWidth(columnWidth);   		   
   		Log.d("onCreate"," "+columnWidth);
   		   
   		  	// Runs on every layout pass and remeasures the board; the first time the width gives a
   		  	// positive column, it pads items to fill the screen and draws the board and, if
   		  	// enabled, the strip, after which start_dobit keeps later passes from redrawing.
   		  	gridview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
   				
   				@Override
   				public void onGlobalLayout() {
   					 
   					
   					final View f = gridview;
   					fh = f.getHeight();
   					final int mNumColumns = num_cells;
   					fw = f.getWidth();
   					final int mImageSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());  		   		
   					final int availableWidth = fw
   							- (mNumColumns
   									* mImageSpacing) - f.getPaddingLeft()
   							- f.getPaddingRight();
   					columnWidth = availableWidth / mNumColumns;
   					
   				    Log.d("onGlobalLayout"," "+columnWidth);
   				    // dobit is still called while the width is not positive; with a column width
   				    // of exactly 0 its row division throws and is swallowed inside dobit.
   				    if ((columnWidth <= 0 )){
   				    	dobit();
   				    }
   					
   					if ((start_dobit==true) & (columnWidth > 0 )){
   						dobit();
   						gview(gridview, items);
   						if (top_line)
   							gview(lastgv,last);
   						start_dobit=false;
   					}
   				}
   			});
   		  	
   		  	
    // Only records which half of the board was touched, for onItemLongClick to read; returning
    // false leaves click and long-click handling to the grid.
    gridview.setOnTouchListener(new OnTouchListener() {			
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			GridView layout = (GridView) v;
		    int	X = (int)event.getX();
			if (X<layout.getWidth()/2){
				undo_add = true;
			}
			else undo_add = false;
						
			return false;
		}
	});
	
    // With top_line on, the strip shows for each column the nearest number at or above the first
    // visible row, rebuilt once scrolling stops; with it off the strip is hidden.
    if (top_line){    
        lastgv.setVisibility(View.VISIBLE); 
   
    
 gridview.setOnScrollListener(new OnScrollListener() {

	int firstVisiblePos;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// The strip is rebuilt only once scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE){
			 int num_rows;
			 last = new int[num_cells];
			 firstVisiblePos = view.getFirstVisiblePosition();			
			// num_rows is the index of the first visible row: first visible position 27 on 9
			// columns gives row 3.
			num_rows=firstVisiblePos/num_cells;
			if (firstVisiblePos ==0){
				
				  for (int i = 0; i < num_cells; i++) {
					  last[i] = 10;
				   }
				  gview(lastgv,last);
				  
			}
			else
				try{
					 // For each column the inner loop walks upward from that row toward row 0 and
					 // keeps the first cell whose code is not 0, 10, 11 or 20; if none is found
					 // the row-0 cell is kept whatever its code, and an out-of-range index
					 // abandons the rebuild and leaves the strip as it was.
					 for (int i = 0; i < num_cells; i++) {
						 for (int j = num_rows; j >= 0; j--) {
					  last[i] = items[i + num_cells * j];
					  if ((items[i + num_cells * j] !=0) & (items[i + num_cells * j] !=10) &
							  (items[i + num_cells * j] !=11) & (items[i + num_cells * j] !=20))
							 break;
				   }	
				}
					  gview(lastgv,last);
				}catch (ArrayIndexOutOfBoundsException e) 
			{
					
			}
		}
		
		
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {	
	}
		
});
    }
    else{
    	  lastgv.setVisibility(View.GONE);
     }
}
	/**
	 * Only codes below 10, digits and crossed-out cells, start or complete a pick; a tap on the
	 * cell already picked, whose code is now at least 11, or on a filler falls to the outer else
	 * and clears the pick. In change-number mode the tap goes to changeDialog instead.
	 */
	@Override
    public void onItemClick(AdapterView<?> arg0, View arg1,
		int position, long arg3) {
    	if (items[position] < 10) {   		
   		if (!change_number){
   		schet = true;
        line = true;
   		taps++;
   		int first_not_null = 0;
   		int last_not_null = items.length - 1;
		switch (taps) {
		case 1:
			// The pick is marked by adding 11 to its code, which switches its tile; unselect
			// subtracts it again.
			firstValue = items[position];
			items[position] = (items[position] + 11);			
			firstPosition=position; 
			gview(gridview,items);
			select=true;
			break;
		case 2:
			secondValue = items[position];
			secondPosition=position;
			// The second value has already been read, and unselect redraws the board without the
			// highlight before the pair is judged.
			unselect(firstPosition);
			// first_not_null and last_not_null end on the first and last cells whose code is not
			// 0, 10, 11 or 20; they let the first and last numbers of the board pair up across its
			// two ends.
			for (scanIndex=0;items[scanIndex]==0 | items[scanIndex]==10
        			| items[scanIndex]==11 | items[scanIndex]==20 
           			& scanIndex<items.length;)
				first_not_null = ++scanIndex;//проверка на пустые ячейки слева, вспомогательный
			for (scanIndex=items.length-1;items[scanIndex]==0 | items[scanIndex]==10
        			| items[scanIndex]==11 | items[scanIndex]==20
           			& scanIndex>=0;)
				last_not_null = --scanIndex;//проверка на пустые ячейки справа, вспомогательный
			// The while walks forward when the first pick lies before the second, the for walks
			// backward otherwise; each stops next to the second pick, so the picks themselves are
			// not tested.
			scanIndex=firstPosition;//с первой по вторую выбранную на пустоту
			while (scanIndex < secondPosition-1){
				scanIndex++;
				if ((items[scanIndex]!=0) & schet)
					schet=false;
			}
			for (;scanIndex > secondPosition+1;)
			{
				scanIndex--;
				if ((items[scanIndex]!=0) & schet)
					schet=false;
			}
			scanIndex=firstPosition;//с первой по вторую выбранную на пустоту
			// The column path is tested only when the picks share a column: it steps by num_cells
			// between them, so picks 3 and 21 on 9 columns test cell 12 alone.
			if (((secondPosition-scanIndex)%num_cells==0)|((scanIndex-secondPosition)%num_cells==0)){
				while (scanIndex < secondPosition-num_cells){
					scanIndex+=num_cells;
					if ((items[scanIndex]!=0) & line)
						line=false;
				}
				for (;scanIndex > secondPosition+num_cells;)
				{
					scanIndex-=num_cells;					
					if ((items[scanIndex]!=0) & line)
						line=false;
				}
			}
			else{
				line=false;
			}
				// True when the picks are the first and last numbers on the board, in either
				// order.
				boolean first_last = (firstPosition == first_not_null)&(secondPosition == last_not_null);
				first_last |= (secondPosition == first_not_null)&(firstPosition == last_not_null);
			valueSum = (firstValue + secondValue);
			// A pair matches when the digits are equal or sum to 10 and the picks are linked by a
			// clear column path, a clear reading-order path, direct neighbours across or down, or
			// the board's two ends; because & binds tighter than |, the distinct-positions test
			// applies only to the column path. Example: a 4 at 3 and a 6 at 12 on 9 columns share
			// a column with nothing between them and sum to 10, so both are cleared.
			if (((firstPosition != secondPosition)					
					& (line)
					| (schet
					|(secondPosition == firstPosition + num_cells|| secondPosition == firstPosition - num_cells	
					|| secondPosition == firstPosition + 1|| secondPosition == firstPosition - 1))				
					|(first_last))
					&&(valueSum == 10 | firstValue == secondValue))
			{
				// The snapshot is taken before the cells are zeroed, so getundo can bring back the
				// pair and the previous score.
				undo = new int[items.length];
				System.arraycopy(items, 0, undo, 0, items.length);			
				undoscore = score;		
				items[firstPosition] = 0;//делаем пустую ячейку с цыфрой
				items[secondPosition] = 0;
				// nullline removes rows the match emptied, stores the new score and redraws;
				// podSkazki then recounts the pairs left on the new board.
				nullline(firstPosition,secondPosition);		
				tips.clear();
				podSkazki();
			}
			 					  // Every outcome of the second tap, match or not, ends the
			 					  // attempt by zeroing the pick state.
			 					  scanIndex=0;								
					secondPosition=firstPosition=secondPosition=
					valueSum=firstValue=secondValue=taps=0;			
			
			break;
		// A third tap only happens if taps was not reset; it clears the selection and restarts.
		default:
			unselect(firstPosition);
			taps = 0;
			 scanIndex=0;								
			 secondPosition=firstPosition=secondPosition=
				valueSum=firstValue=secondValue=taps=0;
			break;
		}
		}else changeDialog(position);
   	}
    	else { unselect(position); taps = 0; 
    			scanIndex=0;								
				secondPosition=firstPosition=secondPosition=
				valueSum=firstValue=secondValue=taps=0;
    			}
    }    
/**
 * Appends a copy of each remaining digit, in reading order, after the last number cell: a board of
 * 27 number cells holding 20 digits becomes 47 number cells before dobit pads it. The old board is
 * kept in undo first, and the toast reports the digits added and rows started, (20 / 9) + 1 = 3.
 */
public void addlines() {	
	Log.d("addlines"," ");
	totalCount=0;
	// A pending pick is cleared first so codes of 11 and above are not copied; with firstPosition
	// 0 every selected cell is stripped directly instead.
	if (firstPosition != 0){
		unselect(firstPosition);
	}
	else for (int i = 0; i < items.length; i++) if (items[i] > 10) items[i] = items[i] - 11; 
			scanIndex=0;
			secondPosition=firstPosition=0;
			valueSum=firstValue=secondValue=taps=0;
			undo = new int[items.length];
			System.arraycopy(items, 0, undo, 0, items.length);
			undoscore = score;
try {	
			tmp = new int[items.length];
			filledCount = 0;
			// filledCount counts digits 1 to 9 and totalCount counts all number cells including
			// crossed-out zeros; fillers and selected codes enter neither.
			for (int i = 0; i < items.length; i++) {//рассчитываем количество добавленных строк
				if (items[i] != 0 & items[i] < 10) {
					tmp[filledCount] = items[i];
					filledCount++;
				}
				if (items[i] < 10) {
					totalCount++;
				}
			}
			// A board of 100000 cells or more is rolled back through getundo instead of growing
			// further.
			if (items.length < 100000){
				merged = new int[totalCount + filledCount];// включая сотерты
				// Copying the first totalCount cells as the old board relies on the fillers lying
				// after all number cells, which is where dobit appends them.
				System.arraycopy(items, 0, merged, 0, totalCount);
				System.arraycopy(tmp, 0, merged, totalCount, filledCount);	
				items = new int[merged.length];
				System.arraycopy(merged, 0, items, 0, merged.length);
				tmp = null;
				merged = null;			
				dobit();
				gview(gridview, items);
				addrows=filledCount;
				Statistic();
				 Toast toast = Toast.makeText(IgraActivity.this,	
		    		  getResources().getText(R.string.add1) + " "
		    		  + addrows + " "
		    			 +  getResources().getText(R.string.add2) + ", "
		    		  + ((addrows / num_cells) + 1) + " " +
		    		  	 getResources().getText(R.string.add3),Toast.LENGTH_SHORT);				
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			else{
				Log.d("ADDLINES", "catch Out Of Memory error");
				getundo();
				 Toast toast = Toast.makeText(this,"Error. reached a maximum rows",Toast.LENGTH_SHORT);
				  toast.setGravity(Gravity.CENTER, 0, 0);
				  toast.show();
			}
}catch (OutOfMemoryError e){
	// If the larger arrays cannot be allocated, a new game is started and the player is told.
	Log.d("ADDLINES", "catch Out Of Memory error");
	new_game(null);
	 Toast toast = Toast.makeText(this,"Error. reached a maximum rows",Toast.LENGTH_SHORT);
	  toast.setGravity(Gravity.CENTER, 0, 0);
	  toast.show();
}
podSkazki();	
}
/**
 * Rebuilds the adapter for either grid from itemstmp, saving the grid's instance state before
 * setAdapter and restoring it after so the scroll position survives; for the main board dobit runs
 * first.
 */
public void gview(GridView gv,int[] itemstmp) {
if (gv==null||itemstmp==null)
	return; 
if (gv==gridview){
	dobit();
	Log.d("gview", " gridview");
	adapter = new ImageAdapter(this, itemstmp);
	state = gv.onSaveInstanceState();
	gv.setAdapter(adapter);	
	gv.onRestoreInstanceState(state);
		
			   
}else{
	Log.d("gview"," other");
	ImageAdapter adapter_last = new ImageAdapter(this, itemstmp);
	state = gv.onSaveInstanceState();
	gv.setAdapter(adapter_last);	
	gv.onRestoreInstanceState(state);
	}
}
/**
 * A code above 10 is turned back into its digit; an out-of-range index clears every selection
 * instead.
 */
public void unselect(int position) {
	Log.d("unselect"," ");
	try{
	if (items[position]>10) items[position]=items[position] - 11;}
	catch (ArrayIndexOutOfBoundsException e){
		for (int i = 0; i < items.length; i++) if (items[i] > 10) items[i] = items[i] - 11;
		select=false;
	}
	// The adapter is rebuilt here directly, with the scroll state kept, rather than through gview,
	// so dobit does not run on a pick change.
	adapter = new ImageAdapter(this, items);
	state = gridview.onSaveInstanceState();
	gridview.setAdapter(adapter);
	gridview.onRestoreInstanceState(state);		
	state = null;
	adapter = null;
	select=false;
	}
@Override
public boolean onCreateOptionsMenu(Menu menu) {
		  menu.add(0, IDM_ADD_LINES, 0, getString(R.string.addlines));
		  menu.add(0, IDM_UNDO, 0, getString(R.string.undo));
		  menu.add(0, IDM_NEW_GAME, 0, getString(R.string.newgame));
		  menu.add(0, IDM_SCORE, 0, getString(R.string.score));
		  menu.add(0, IDM_SETTINGS, 0, getString(R.string.settings_name));
		  menu.add(0, IDM_STATISTIC, 0,getString(R.string.statistic));
	  return true;
}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	// Statistics and score both open the statistics page; an unknown id returns false so the
	// platform can handle it.
	switch(item.getItemId()){
	case IDM_ADD_LINES:
	  addlines();        
      break;
	case IDM_NEW_GAME:
	  newgamedialog();        
      break;
	case IDM_STATISTIC:
	  viewPager.setCurrentItem(2);
	break;
	case IDM_SCORE:
	  viewPager.setCurrentItem(2);		
	break;
	case IDM_SETTINGS:
	  settings();
	break;
	case IDM_UNDO:
	  getundo();        
      break;
 default:
		return false;
	}
	
	return true;
	}

/**
 * Opens the preference screen and finishes this activity, so the changed settings are read by
 * onCreate when the activity is created again.
 */
public void settings() {
	Log.d("settings"," ");
	Intent intent = new Intent();			
	intent.setClass(this, Prefs.class);
	startActivity(intent);
	finish();
}
/**
 * Restores the one-step snapshot and its score, then commits the score before Statistic, which
 * reloads the score from preferences; undo is nulled, so a second call only clears the pick and
 * recounts pairs.
 */
public void getundo() {
	Log.d("getUndo"," ");
	if (firstPosition != 0) {
		unselect(firstPosition);
	}
	 scanIndex=0;								
	 secondPosition=firstPosition=secondPosition=
		valueSum=firstValue=secondValue=taps=0; 
	if (undo != null) {
		items = new int[undo.length];
		System.arraycopy(undo, 0, items, 0, undo.length);
		undo = null;
		gview(gridview, items);
		score = undoscore;
		scoretext.setText(": " + score);
		getPreferences(Context.MODE_PRIVATE).edit().putInt("score", score).commit();
		Statistic();
	}
	podSkazki();
}
/**
 * Recounts the board, reloads score and all counters from the activity preferences and writes them
 * to the statistics page; a score held only in the field is overwritten here.
 */
public void Statistic() {
	Log.d("Statistic"," ");
		filledCount = 0;
		totalCount = 0;		
		for (int i = 0; i < items.length; i++) {
			if (items[i] < 10) {
				totalCount++;
				if (items[i] != 0)
					filledCount++;
			}
		}
			score = getPreferences(Context.MODE_PRIVATE).getInt("score", 0);
			total_games = getPreferences(Context.MODE_PRIVATE).getInt("totalgames", 1);
			wins = getPreferences(Context.MODE_PRIVATE).getInt("win", 0);
			total_gamesR = getPreferences(Context.MODE_PRIVATE).getInt("totalgamesR", 0);
			winsR = getPreferences(Context.MODE_PRIVATE).getInt("winR", 0);
			total_gamesL = getPreferences(Context.MODE_PRIVATE).getInt("totalgamesL", 0);
			winsL = getPreferences(Context.MODE_PRIVATE).getInt("winL", 0);
			record = getPreferences(Context.MODE_PRIVATE).getInt("records", 0);
			recordR = getPreferences(Context.MODE_PRIVATE).getInt("recordsR", 0);
			recordL = getPreferences(Context.MODE_PRIVATE).getInt("recordsL", 0);			
			use_bonus = getPreferences(Context.MODE_PRIVATE).getInt("use_bonus", 0);
			
			
			scoretext.setText(": " + score);
			
			totalgamesRtext.setText(" " + total_gamesR);
			winsRtext.setText(" " + winsR);
			
			totalgamesLtext.setText(" " + total_gamesL);
			winsLtext.setText(" " + winsL);
			
			totalgamestext.setText(" " + total_games);
			winstext.setText(" " + wins);
			recordtext.setText(" " + record);
			recordRtext.setText(" " + recordR);
			recordLtext.setText(" " + recordL);
			
			// Integer division throughout: 24 crossed-out cells and a score of 10 on 9 columns
			// give (24 + 90) / 100 - 0 = 1 bonus.
			bonus = (((totalCount-filledCount) + (score * num_cells)) / 100) - use_bonus;
			textBonus.setText(": " + bonus); //вывод бонусов
			if (rmode) modetext.setText(" "+getString(R.string.randommode));
			else if (lmode) modetext.setText(" "+getString(R.string.landscape));
			else
				modetext.setText(" "+getString(R.string.classicmode));
			
			// Rows are number cells divided by columns, fillers excluded; the text shows live
			// digits over rows.
			int countrows = totalCount / num_cells;// количество строк	
			
			counttext.setText(" " + filledCount +
					" / "
					+ countrows);
			
			// The win share keeps two decimals: wins × 10000 / games is an int division, rounded
			// and divided by 100, so 3 wins in 8 games gives 3750 / 100 = 37.5; with 0 games the
			// previous value of persent is printed.
			if (total_games > 0)
			persent = (Math.rint((wins * 10000) / total_games)) / 100;
			persenttext.setText(" "
					+ persent + " %");
			
			double persentR = 0;
			if (total_gamesR > 0)
				persentR = Math.rint((winsR * 10000) / total_gamesR) / 100;
			persentRtext.setText(" " + persentR + " %");

			double persentL = 0;
			if (total_gamesL > 0)
				persentL = Math.rint((winsL * 10000) / total_gamesL) / 100;
			persentLtext.setText(" " + persentL + " %");
}
@Override
public void onDestroy(){
	 // Clears any pick so no selected code stays in items.
	 Log.d("onDestroy"," ");
	 if(firstPosition != 0){
    	  unselect(firstPosition);
      }
     scanIndex=0;								
     secondPosition=firstPosition=secondPosition=
    	valueSum=firstValue=secondValue=taps=0;
	 super.onDestroy();
}
/**
 * Gets the preferences from the configuration
 */
private void getPrefs() {
	Log.d("GetPrefs"," ");   	
    SharedPreferences prefs = PreferenceManager
            .getDefaultSharedPreferences(this);    
    // hodi turns the pair counter in podSkazki on or off.
    hodi = prefs.getBoolean("hodi", false);
   
    String long_click_mode = prefs.getString("long_click_listPref", "2");
   
   	 if (long_click_mode.equals("2")){	    	 	
   		 longclck = true;
   		 undo_lc = true;
   	 }
   	 else if (long_click_mode.equals("1")){
   		 longclck = true;
   		 undo_lc = false;
   	 }
   	 else
   		 longclck = false;
    if (firstPosition != 0) {
			unselect(firstPosition);
		}
     scanIndex=0;								
     secondPosition=firstPosition=secondPosition=
     valueSum=firstValue=secondValue=taps=0;
    
// While start is true this builds the opening board; later calls only redraw and recount under the
// new settings.
if (start) {
	new_game(null);
} else {
	gview(gridview, items);
	Statistic();
	
}		
}

@Override
public void onConfigurationChanged(Configuration newConfig) {
	 // Restores the saved grid state if one is held, then rereads settings, which clears the pick
	 // and redraws the board.
	 super.onConfigurationChanged(newConfig);
	 Log.d("onConfigurationChanged"," ");
	 	if (state2!=null){	 		
	        gridview.onRestoreInstanceState(state2);
	 	}
	 getPrefs();
}
	//main in game
private void nullline(int firstPosition, int secondPosition) {
	Log.d("nullLine"," ");
	int L1,L2;
	// Positions 20 and 22 on 9 columns both fall in row 2.
	L1=firstPosition / num_cells;//line 1
	L2=secondPosition / num_cells;//line 2
	try {
		int firstline;
		boolean line1 = false, line2 = false;
		firstline = 0;
		itlength = 0;

		// itlength counts the non-filler cells, so itlength / num_cells is the index of the row
		// after the last full row of number cells: 25 cells on 9 columns give 2, the partial row.
		for (int i = 0; i < items.length; i++) {
			if (items[i] != 10) {
				itlength++;
				
			}
		}
		if (itlength >= num_cells) {
			// A row is tested only when it is row 0 or not that partial-row index, so a partial
			// last row other than row 0 is not removed here; line1 then stays true only if all
			// num_cells cells are 0.
			if ((L1 == 0) | ((L1) != itlength / num_cells)) {
				line1 = true;
				for (int i = 0; i < num_cells; i++) {
					if (items[num_cells * L1 + i] != 0) {
						line1 = false;
					}
				}
			}

			if ((L2 == 0) | ((L2) != itlength / num_cells)) {
				line2 = true;
				for (int i = 0; i < num_cells; i++) {
					if (items[num_cells * L2 + i] != 0) {
						line2 = false;
					}
				}
			}

			 if (L1 == L2) { //проверка на повтор двух одинаковых соседних строк
			 line2 = false; }

			// When both rows go, row L1 is cut first; if it lay above L2, the later rows move up
			// one, so L2 is decreased before the second cut. Rows 1 and 4 on 9 columns: row 1 is
			// removed and old row 4 is then cut as row 3.
			if ((line1 & line2) & (L1 != L2) ) {
				if (L1 < L2) L2-=1;
				items2 = new int[items.length - num_cells];
				System.arraycopy(items, 0, items2, 0, num_cells * L1);// копируем до null
				System.arraycopy(items, num_cells * L1 + num_cells, items2,
						num_cells * L1, items.length - num_cells * L1
								- num_cells);// копируем после null
				
				items = new int[items2.length - num_cells];
				System.arraycopy(items2, 0, items, 0, num_cells *L2);
				System.arraycopy(items2, num_cells *L2 + num_cells, items,
						num_cells *L2, items2.length - num_cells *L2
								- num_cells);
				
				// Two rows give 2 points and itlength loses 2 × num_cells cells.
				score += 2;  
				itlength -= (num_cells * 2);
		
			} else if (!line2 & line1) {
				items2 = new int[items.length - num_cells];
				System.arraycopy(items, 0, items2, 0, num_cells * L1);// копируем до null
				System.arraycopy(items, num_cells * L1 + num_cells, items2,
						num_cells * L1, items.length - num_cells * L1
								- num_cells);//// копируем после null
				items = new int[items2.length];
				System.arraycopy(items2, 0, items, 0, items2.length);
		
				score++;
				itlength -= num_cells;
			
			} else if ((L2 != L1) & (line2 & !line1)) {
				items2 = new int[items.length - num_cells];
				System.arraycopy(items, 0, items2, 0, num_cells * L2);
				System.arraycopy(items, num_cells * L2 + num_cells, items2,
						num_cells * L2, items.length - num_cells * L2
								- num_cells);
				items = new int[items2.length];
				System.arraycopy(items2, 0, items, 0, items2.length);
			
				score++;
				itlength -= num_cells;
			
			}
			// Clear the temp array
			items2 = null;
		}
		// Less than one row of number cells left: a count of 0 ends the game at once; otherwise
		// the game ends only when every remaining cell is 0, which also adds a point and empties
		// the board.
		if (itlength < num_cells) {
			if (itlength == 0) {
				getPreferences(Context.MODE_PRIVATE).edit().putInt("score", score).commit();
				scoretext.setText(": "+score);
				endgame();
			}
			for (int i = 0; i < itlength; i++) {
				if (items[i] == 0)
					firstline++;
			}
			if ((firstline == itlength) & (itlength != 0)) {
				items = new int[0]; // конец игры
				
				score++;
				getPreferences(Context.MODE_PRIVATE).edit().putInt("score", score).commit();
				scoretext.setText(": "+score);
				endgame();
				
			}
		}
		// The score is committed before Statistic because Statistic reads it back from
		// preferences.
		Log.d("score", score+"");
		getPreferences(Context.MODE_PRIVATE).edit().putInt(
                "score", score).commit();
		Statistic();
		dobit();
		gview(gridview, items);
	} catch (Exception e) {
		// Any failure in the row removal restarts the game with a message.
		Toast toast = Toast.makeText(this,"Error. Sorry, the game will start over",Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		new_game(null);
	}
}
/**
 * Nulling undo means the finished board cannot be undone. The win, and the record if the score
 * beats it, are counted for the mode in play, then the statistics page and a win dialog are shown.
 */
private void endgame(){	
	undo=null;
	
	if (rmode){
		
		winsR++;
		getPreferences(Context.MODE_PRIVATE).edit().putInt("winR", winsR).commit();
		if (score > recordR) {
			recordR = score;
			getPreferences(Context.MODE_PRIVATE).edit().putInt("recordsR", recordR).commit();
		}
	} else if (lmode){
		
		winsL++;
		getPreferences(Context.MODE_PRIVATE).edit().putInt("winL", winsL).commit();
		if (score > recordL) {	
				recordL = score;
			getPreferences(Context.MODE_PRIVATE).edit().putInt("recordsL", recordL).commit();
		}		
	}else {
		
		wins++;
		getPreferences(Context.MODE_PRIVATE).edit().putInt("win", wins).commit();
		if (score > record) {
			record = score;
			getPreferences(Context.MODE_PRIVATE).edit().putInt("records", record).commit();
		}
	}		
	
	Log.d("EndGame",record + "");
	Statistic();
	viewPager.setCurrentItem(2);
    final Dialog dialog = new Dialog(this);   
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.win);
    dialog.setCancelable(true);
    TextView mess = (TextView)dialog.findViewById(R.id.textView1);
    // The dialog reuses the mode name just set on the statistics page by Statistic.
    mess.setText(getResources().getText(R.string.mode_title)+"\n"+modetext.getText());
    TextView mess1 = (TextView)dialog.findViewById(R.id.textView2);
    mess1.setText(getResources().getText(R.string.score)+": "+score);
    ImageView imgFB = (ImageView)dialog.findViewById(R.id.imageView1);
    ImageView imgVK = (ImageView)dialog.findViewById(R.id.imageView2);
     Button button = (Button)dialog.findViewById(R.id.button1);
     button.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
             dialog.cancel();
         }
     });
     // Each image opens a social share page in the browser, with the link, picture, mode text and
     // score built into the query string from string resources.
     imgFB.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/dialog/feed?app_id="+getResources().getText(R.string.fb_app_id)+"&link="
            		+getResources().getText(R.string.link)+"&picture="
            		+getResources().getText(R.string.picture)+"&name=The%20Numbers&caption="
            		+getResources().getText(R.string.caption1)+modetext.getText()
            		+getResources().getText(R.string.caption2)+score
            		+getResources().getText(R.string.caption3)+"&description="
            		+getResources().getText(R.string.share_text)+"&redirect_uri=http://www.facebook.com/"));
           
            startActivity(myIntent);    
        }
    });
     imgVK.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
             Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vkontakte.ru/share.php?url="
             		+getResources().getText(R.string.link)+"&image="
             		+getResources().getText(R.string.picture)+"&title=The%20Numbers&description="
             		+getResources().getText(R.string.caption1)+modetext.getText()
             		+getResources().getText(R.string.caption2)+score
             		+getResources().getText(R.string.caption3)+"%0A"
             		+getResources().getText(R.string.share_text)));
             startActivity(myIntent);   
         }
     });
    
     dialog.show(); 
}//endgame  
  
@Override
public void onResume(){
	super.onResume();
	Log.d("Resume"," ");
		// Holds a full wake lock while the game is visible when dontsleep is set, which is the
		// default; onPause releases it.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dontsleep", true)){	
	    this.pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    this.wl = this.pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "The Numbers");
	    wl.acquire();
	   }
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// With system brightness off, the current window brightness is stored and the brightness
		// preference is applied as a fraction of 100: 50 becomes 0.5.
		if(!prefs.getBoolean("sysBrightness", true)){
	    	WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
	    	int DefaultBackLightValue = (int) layoutParams.screenBrightness;
	    	getPreferences(Context.MODE_PRIVATE).edit().putInt("default_brightness", DefaultBackLightValue).commit();
	        float BackLightValue = ((prefs.getInt("brightness", 50))/100.0f);
	        layoutParams.screenBrightness = BackLightValue;	        
	        this.getWindow().setAttributes(layoutParams);
	    }
		
		if(prefs.getBoolean("fullscreen", true)){
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		else {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	// On later resumes the settings are reread, which clears the pick and redraws, and the
	// statistics are refreshed.
	if (!start){
		getPrefs();
		Statistic();
	}
}
	@Override
public void onPause() {
	super.onPause();
	Log.d("Pause"," ");
	 // Writes the board as a digit string and every counter and mode flag to the activity
	 // preferences in one commit; onCreate reloads the board from the grid key.
	 SharedPreferences.Editor editor =  getPreferences(Context.MODE_PRIVATE).edit();	
				
		editor.putString("grid",save());
		editor.putInt("score",score);
		editor.putInt("totalgames",total_games);
		editor.putInt("win",wins);
		editor.putInt("records",record);
		editor.putInt("totalgamesR",total_gamesR);
		editor.putInt("winR",winsR);
		editor.putInt("recordsR", recordR);
		editor.putInt("totalgamesL",total_gamesL);
		editor.putInt("winL",winsL);
		editor.putInt("recordsL", recordL);
		editor.putBoolean("randommode",rmode);
		editor.putBoolean("landmode",lmode);	
		editor.commit();
	// The wake lock is released only if it is still held, since it is acquired only when dontsleep
	// is set.
	if (wl != null && wl.isHeld()) wl.release();
	
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // The brightness stored in onResume is put back on the window.
    if(!prefs.getBoolean("sysBrightness", true)){
    	WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();    	
        layoutParams.screenBrightness = getPreferences(Context.MODE_PRIVATE).getInt("default_brightness", 80);        
        this.getWindow().setAttributes(layoutParams);
    }
}

/**
 * With start false it zeros and stores the score, takes the mode from listPref ("2" random, "3"
 * landscape, otherwise classic), increments and stores that mode's game counter and clears the
 * spent bonus. While start is true it only rebuilds the 27-cell opening board in the mode recorded
 * by rmode and lmode, without counting anything.
 */
public void new_game(int[] arr) {//"Создание новой игры"
	Log.d("NewGames"," ");
	rmode=getPreferences(Context.MODE_PRIVATE).getBoolean("randommode", false);
	lmode=getPreferences(Context.MODE_PRIVATE).getBoolean("landmode", false);	
	if (!start) {
		score = 0;
		getPreferences(Context.MODE_PRIVATE).edit().putInt(
        "score", score).commit(); 
		String game_mode = PreferenceManager.getDefaultSharedPreferences(this)
    	.getString("listPref", "cMode");
		if (game_mode.equals("2")){			
			random = true;
			landmode = false;
		}
		else if (game_mode.equals("3")) {
			random = false;
			landmode = true;
		}
		else {
			random = false;
			landmode = false;
		}
		Log.d("game_mode", game_mode+"");
		Log.d("landmode", landmode+"");
		// Random mode: each of the 27 cells is drawn from 1 to 9 by nextInt(9) + 1.
		if (random) {
			num_cells = 9;
			Log.d("setRequestedOrientation", " START        random            SCREEN_ORIENTATION_PORTRAIT");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Log.d("setRequestedOrientation", " STOP         random            SCREEN_ORIENTATION_PORTRAIT");
			items = new int[27];
			Random r = new Random();
			if (!start) {
				rmode = true;
				lmode = false;
				getPreferences(Context.MODE_PRIVATE).edit().putBoolean("randommode", rmode).commit();
				getPreferences(Context.MODE_PRIVATE).edit().putBoolean("landmode", lmode).commit();
				// The counter is reread from preferences, defaulting to 1, before it is
				// incremented, so the stored value is the one that grows.
				total_gamesR = getPreferences(Context.MODE_PRIVATE).getInt("totalgamesR", 1);
				total_gamesR += 1;
				getPreferences(Context.MODE_PRIVATE).edit().putInt("totalgamesR",
						total_gamesR).commit();
				use_bonus = 0;
				getPreferences(Context.MODE_PRIVATE).edit().putInt(
		                "use_bonus", use_bonus).commit();
					
			}
			
			for (int i = 0; i < items.length; i++) {
				items[i] = r.nextInt(9) + 1;
			}						
			
			if (total_gamesR == 0) {
				total_gamesR++;
				getPreferences(Context.MODE_PRIVATE).edit().putInt(
						"totalgamesR", total_gamesR).commit();
	        }
		} else if (landmode) {
			// Landscape mode uses 15 columns, so the 27 opening cells fill one row and 12 cells of
			// the next.
			num_cells = 15;
			Log.d("setRequestedOrientation", " START           landmode         SCREEN_ORIENTATION_LANDSCAPE");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			Log.d("setRequestedOrientation", " STOP            landmode         SCREEN_ORIENTATION_LANDSCAPE");
			if (!start) {
				lmode = true;
				rmode = false;
				getPreferences(Context.MODE_PRIVATE).edit().putBoolean("randommode", rmode).commit();
				getPreferences(Context.MODE_PRIVATE).edit().putBoolean("landmode", lmode).commit();
				total_gamesL = getPreferences(Context.MODE_PRIVATE).getInt("totalgamesL", 1);
				total_gamesL += 1;
				getPreferences(Context.MODE_PRIVATE).edit().putInt("totalgamesL",
						total_gamesL).commit();
				use_bonus = 0;
				getPreferences(Context.MODE_PRIVATE).edit().putInt(
		                "use_bonus", use_bonus).commit();
					
			}
			
			items = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9,
					1, 1, 1, 2, 1, 3, 1, 4, 1, 5, 1, 6,
					1, 7, 1, 8, 1, 9 };
						
			if (total_gamesL == 0) {
				total_gamesL++;				
				getPreferences(Context.MODE_PRIVATE).edit().putInt(
						"totalgamesL", total_gamesL).commit();
	        }
		} else { // classic Mode
			num_cells = 9;
			Log.d("setRequestedOrientation", " START        classic            SCREEN_ORIENTATION_PORTRAIT");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Log.d("setRequestedOrientation", " STOP         classic            SCREEN_ORIENTATION_PORTRAIT");
			if (!start) {
				rmode = false;
				lmode = false;
				getPreferences(Context.MODE_PRIVATE).edit().putBoolean("randommode", rmode).commit();
				getPreferences(Context.MODE_PRIVATE).edit().putBoolean("landmode", lmode).commit();
				total_games = getPreferences(Context.MODE_PRIVATE).getInt("totalgames", 1);
				total_games += 1;
				getPreferences(Context.MODE_PRIVATE).edit().putInt("totalgames",
						total_games).commit();
				use_bonus = 0;
				getPreferences(Context.MODE_PRIVATE).edit().putInt(
		                "use_bonus", use_bonus).commit();
					
			}
			
			items = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9,
					1, 1, 1, 2, 1, 3, 1, 4, 1, 5, 1, 6,
					1, 7, 1, 8, 1, 9 };
						
			if (total_games == 0) {
				total_games++;				
				getPreferences(Context.MODE_PRIVATE).edit().putInt(
						"totalgames", total_games).commit();
	        }
		}

	} else {
		items = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 1,
				1, 1, 2, 1, 3, 1, 4, 1, 5, 1, 6, 1, 7,
				1, 8, 1, 9 };
		if (lmode) {
			num_cells = 15;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			num_cells = 9;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}	

    // Both grids take the mode's column count before dobit pads the board to whole rows of it.
    gridview.setNumColumns(num_cells);
    lastgv.setNumColumns(num_cells);
  dobit();  
    gview(gridview, items);
    
    
    gridview.setOnItemLongClickListener(this);
    gridview.setOnItemClickListener(this);
    
    
    Statistic();
    podSkazki();
	
}
      
/**
 * Clears the pick so no selected code is saved, then writes the board and counters to the bundle
 * and, one commit per key, to the activity preferences.
 */
@Override
      public void onSaveInstanceState(Bundle savedInstanceState) {
		Log.d("SaveState"," ");
		if (firstPosition != 0) {
			unselect(firstPosition);
		}
 		 scanIndex=0;								
 		 secondPosition=firstPosition=secondPosition=
 			valueSum=firstValue=secondValue=taps=0;
 		 
          savedInstanceState.putIntArray("grid", items);
          savedInstanceState.putInt("score", score);
          savedInstanceState.putBoolean("randommode", rmode);
          savedInstanceState.putBoolean("landmode", lmode);
          savedInstanceState.putInt("totalgames", total_games);
  		  savedInstanceState.putInt("win", wins);
  		  savedInstanceState.putInt("totalgamesR", total_gamesR);
  		  savedInstanceState.putInt("winR", winsR);
  		  savedInstanceState.putInt("totalgamesL", total_gamesL);
  		  savedInstanceState.putInt("winL", winsL);
  		  
  		  	getPreferences(Context.MODE_PRIVATE).edit().putString("grid",
  					save()).commit();
  			getPreferences(Context.MODE_PRIVATE).edit().putInt(
  	                "score", score).commit();
  			getPreferences(Context.MODE_PRIVATE).edit().putInt(
  	                "totalgames", total_games).commit();
  			getPreferences(Context.MODE_PRIVATE).edit().putInt(
  	                "win", wins).commit();
  			getPreferences(Context.MODE_PRIVATE).edit().putInt(
	                "records", record).commit();
  			getPreferences(Context.MODE_PRIVATE).edit().putInt(
  	                "totalgamesR", total_gamesR).commit();
  			getPreferences(Context.MODE_PRIVATE).edit().putInt(
  	                "winR", winsR).commit();
  			getPreferences(Context.MODE_PRIVATE).edit().putInt(
  	                "recordsR", recordR).commit();
  			getPreferences(Context.MODE_PRIVATE).edit().putInt(
	                "totalgamesL", total_gamesL).commit();
			getPreferences(Context.MODE_PRIVATE).edit().putInt(
	                "winL", winsL).commit();
			getPreferences(Context.MODE_PRIVATE).edit().putInt(
	                "recordsL", recordL).commit();
			getPreferences(Context.MODE_PRIVATE).edit().putBoolean(
	                "landmode", lmode).commit();
			getPreferences(Context.MODE_PRIVATE).edit().putBoolean(
	                "randommode", rmode).commit();
          super.onSaveInstanceState(savedInstanceState);
      }

     
      @Override
      public void onRestoreInstanceState(Bundle savedInstanceState) {
    	  // Reapplies the long-press mapping and the saved board, then restores score and counters
    	  // from the bundle and recounts; if redrawing runs out of memory a new game is started
    	  // instead.
    	  super.onRestoreInstanceState(savedInstanceState);
    	  Log.d("RestoreState"," ");          
          if(savedInstanceState != null) {        	  
        	  String long_click_mode = PreferenceManager.getDefaultSharedPreferences(this).getString("long_click_listPref", "2");
              if (long_click_mode.equals("2")){ 	
            	  longclck = true;
            	  undo_lc = true;
            	}
            	else if (long_click_mode.equals("1")){
            		longclck = true;
            		undo_lc = false;
            	}
            	else
            		longclck = false;
                items = savedInstanceState.getIntArray("grid");
                try{	    	  
                	gview(gridview, items);
                    gridview.setOnItemLongClickListener(this);
        	    	gridview.setOnItemClickListener(this);	
        	    	Statistic();	    	
                  }catch (OutOfMemoryError e) {
        			Log.d("ADDLINES","catch Out Of Memory error");
        			new_game(null);
        			Toast toast = Toast.makeText(this,"Sorry. Out Of Memory error",Toast.LENGTH_SHORT);
        			toast.setGravity(Gravity.CENTER, 0, 0);
        			toast.show();
        		}
                score = savedInstanceState.getInt("score");
                rmode = savedInstanceState.getBoolean("randommode");
                lmode = savedInstanceState.getBoolean("landmode");
                total_games = savedInstanceState.getInt("totalgames");
      		    wins = savedInstanceState.getInt("win");
      		    total_gamesR = savedInstanceState.getInt("totalgamesR");
      		    winsR = savedInstanceState.getInt("winR");
      		    total_gamesL = savedInstanceState.getInt("totalgamesL");
      		    winsL = savedInstanceState.getInt("winL");
      		    Statistic();
          }
          
      }
/**
 * Keeps codes below 10 at their positions and shortens the array by the number of fillers, which
 * drops fillers lying at the end; each code is one digit, so [1, 2, 0] becomes "120".
 */
public String save() {
	Log.d("save"," ");
	
	 unselect(firstPosition);
	 scanIndex=0;								
	 secondPosition=firstPosition=secondPosition=
		valueSum=firstValue=secondValue=taps=0;
	int[] saveitm = new int[items.length];
	int fillers = 0;
	for (int j = 0; j < items.length; j++) {
		if (items[j] < 10) {
			saveitm[j] = items[j];
		} else fillers++;
	}
	int[] saveitm2 = new int[saveitm.length - fillers];
	System.arraycopy(saveitm, 0, saveitm2, 0, saveitm.length - fillers);
	return toItemsString(saveitm2);
}

/**
 * Statistic runs on the board held before loading, and the loaded board is neither padded nor
 * drawn here; in onCreate the first sized layout pass of the listener does both while start_dobit
 * is set.
 */
public int[] load() {
	Log.d("load"," ");
	Statistic();
	items = fromItemsString(
			getPreferences(Context.MODE_PRIVATE).getString("grid",
					null));
	podSkazki();
	return items;
}
/**
 * Pads items with filler code 10, first to a whole number of rows, then up to the rows that fit
 * the longer side of the grid (the shorter side less one row in landscape mode) so the board fills
 * the screen. A columnWidth of 0 makes the row division throw ArithmeticException, which the catch
 * swallows before any padding.
 */
public void dobit() {
	Log.d("dobit"," ");
	int mode =0;
	try {
		
		/* Fill an extra row/column if we're fitting a non-uniform
		 * number of items
		 */
		int side;
		if (lmode) mode = 1;
		if (lmode){
			if (fh < fw ) {
				side = fh; }
			else { side = fw; }
		}
		else if (fh < fw ) {
			side = fw; }
		else { side = fh; }
		// A portrait grid 1600 high and 900 wide with 100-pixel columns gives 16 rows, so length
		// is 16 × 9 = 144 cells.
		int hsize = side / columnWidth  - mode;
		int length = hsize * num_cells;
			
	// 25 cells on 9 columns: 25 % 9 = 7, so 2 fillers make 27; a board already in whole rows gives
	// scsize equal to num_cells and is left as it is.
	scsize = (num_cells - items.length % num_cells);
	if (scsize < num_cells) {
		int[] ext = new int[items.length + scsize];
		System.arraycopy(items, 0, ext, 0, items.length);
		for (int i = items.length; i < ext.length; i++) {
			ext[i] = 10;			
		}
		items = new int[ext.length]; 
		System.arraycopy(ext, 0, items, 0, items.length);
	}	
	
    // Short boards are extended to the screen length so the grid shows full rows of blank tiles
    // below the numbers.
    if (length> items.length){
    	int[ ] ext = new int[length];
		System.arraycopy(items, 0, ext, 0, items.length);
		for (int i = items.length; i < ext.length; i++) {
			ext[i] = 10;
		}
		items = new int[ext.length]; 
		System.arraycopy(ext, 0, items, 0, items.length);
	
}  	}catch (java.lang.RuntimeException e) {
	
		} 
  
	
}//dobit end

/**
 * Asks for confirmation; only the positive button returns to the board and starts a counted new
 * game, and setCancelable(false) keeps Back from dismissing the question.
 */
public void newgamedialog() {

	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder
	      .setMessage(R.string.new_game_title)
	        .setCancelable(false)
	       .setPositiveButton(R.string.new_game_yes,
	         new DialogInterface.OnClickListener() {
	        	 public void onClick(DialogInterface dialog, int id) {	        		 
	        		 viewPager.setCurrentItem(1);
	        		 
	        		 new_game(null);
	               }
	         })
	             .setNegativeButton(R.string.new_game_no,
	               new DialogInterface.OnClickListener() {
	                  public void onClick(DialogInterface dialog, int id) {
          					dialog.cancel();
                        }
                    });


	builder.show();
}
/**
 * Joins the codes as decimal text with no separator; fromItemsString reverses it one character per
 * cell, so only codes 0 to 9 survive the round trip.
 */
private static String toItemsString(int[] itm) {
	StringBuilder buf = new StringBuilder();
	for (int i = 0; i < itm.length; i++) {
		buf.append(itm[i]);
	}
	return buf.toString();
}

/**
 * A character that is not a decimal digit becomes -1 through Character.digit.
 */
protected static int[] fromItemsString(String string) {
	int[] itm = new int[string.length()];
	for (int i = 0; i < itm.length; i++) {
		itm[i] = Character.digit(string.charAt(i), 10);
	}
	return itm;
}

@Override
public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
		int arg2, long arg3) {
	
	// The left-half flag comes from the grid's touch listener, which sees the press first;
	// returning true consumes the long press so no click follows it.
	if (longclck){
	  if (undo_add & undo_lc)
		getundo();
		else 
			addlines();	
	}
	return true;
}
//Настройка шрифтов для вьюх
public static void applyFonts(View v,Typeface fontToSet){
// Recurses through view groups and sets the typeface on each TextView leaf, which includes buttons
// since they extend TextView; any exception is only printed.
try{
 
      if(v instanceof ViewGroup){       
            ViewGroup vg = (ViewGroup)v;
            for(int i=0;i<vg.getChildCount();i++){
                  View child = vg.getChildAt(i);
                  applyFonts(child,fontToSet);
            }
      }else if(v instanceof TextView ){          
            ((TextView)v).setTypeface(fontToSet);
      }
}catch(Exception e){
      e.printStackTrace();
}
} 
/*--------pod-skazki-----------*/
public void podSkazki() {
// Counts possible pairs when hodi is on: consecutive non-zero, non-filler cells in reading order
// that are equal or sum to 10, the last and first of them as one more pair, and consecutive such
// cells down each column. Example: cells 3, 7, 5 in reading order give one pair, 3 + 7, and the
// wrap check of 5 with 3 adds none.
if (hodi){ 
	boolean first_element=true;
	pod = 0;//счетчик пар
	// Row 0 holds the previous cell, row 1 the current one and row 2 the first found; column 0 is
	// the value and column 1 the position.
	int pod1[][] = new int [3][2]; //temp		
	int pod2[][] = new int [2][2]; //temp
	try {		
		pod1[0][0]=0;			//значение элемента
		pod1[1][0]=0;
		pod1[0][1]=0;			//положение элемента
		pod1[1][1]=0;
		pod1[2][0]=0;			//значение элемента
		pod1[2][1]=0;			//положение элемента	
		for (int i=0;i<items.length;i++){			
			if (items[i]!=0 & items[i]!=10){
				pod1[0][0]=pod1[1][0];
				pod1[1][0]=items[i];
				pod1[0][1]=pod1[1][1];
				pod1[1][1]=i;				
				if (first_element){
					pod1[2][0]=items[i];
					pod1[2][1]=i;
					first_element=false;
				}
				if (pod1[0][0]==pod1[1][0] | (pod1[0][0]+pod1[1][0] == 10)){
					pod++;}}}
		if (pod1[2][0]==pod1[1][0] | ((pod1[2][0]+pod1[1][0] == 10)))//проверка на совмещение
				pod++;
			//вертикаль 
			for (int j=0;j<num_cells;j++){
			pod2[0][0]=0;			//значение элемента
			pod2[1][0]=0;
			pod2[0][1]=0;			//положение элемента
			pod2[1][1]=0;
		// items.length / num_cells leaves out a partial last row from the column scan.
		for (int i=0;i<items.length/num_cells;i++){
				if (items[num_cells*i+j]!=0 & items[num_cells*i+j]!=10){
				pod2[0][0]=pod2[1][0];
				pod2[1][0]=items[num_cells*i+j];
				pod2[0][1]=pod2[1][1];
				pod2[1][1]=num_cells*i+j;
				if (pod2[0][0]==pod2[1][0] | (pod2[0][0]+pod2[1][0] == 10)){
					pod++;}}
						
				}
		}
		
		}catch (Exception e) {
e.printStackTrace();
		}
	textPod.setText(": " + pod);
	}else textPod.setText(": n/a");
}
/*------------end--pod-skazki-----------------*/ 
public class ImageAdapter extends BaseAdapter {
/**
 * Keeps the board array by reference without copying, so writes to that same array show on the
 * next getView.
 */
private int[] array;
private Context mContext;

public ImageAdapter(Context c,int[ ] list) {
	mContext = c;
	array = list;
}

public int getCount() {
	return array.length;
}

@Override
public Object getItem(int position) {
	return null;
}

@Override
public long getItemId(int position) {
	return 0;
}
@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	//adjust View dimensions
	ImageView imageView = new ImageView(mContext, null, tileIds[array[position]]);
	imageView.setLayoutParams(new GridView.LayoutParams(columnWidth,columnWidth));
		 imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
if(tips.contains(position))
	imageView.setBackgroundColor(getResources().getColor(R.color.blue_color));

	return imageView;
}
}
/*------------------pager--------------------------*/ 
public class ViewPagerAdapter extends PagerAdapter{
/**
 * Holds the fixed list of page views; instantiateItem attaches the stored view and destroyItem
 * detaches it, so the same views return on every visit.
 */
List<View> pages = null;
 public ViewPagerAdapter(List<View> pages)
 {
	 this.pages = pages;
 }
 
 // Create the page for the given position
 @Override
 public Object instantiateItem(View collection, int position)
 {
  View v = pages.get(position);
  ((ViewPager)collection).addView(v,0) ;
  return v;
  }
  
  // Destroy the page
  public void destroyItem(View collection, int position, Object view)
  {
  ((ViewPager)collection).removeView((View)view);  
  }
  
  // Returns the number of pages
  public int getCount()
  { 
  return pages.size();
  }
  @Override
public boolean isViewFromObject(View arg0, Object arg1) {
  // Each page's key object is its view, so a view matches only itself.
  return arg0.equals(arg1);
  }
  
  @Override
public void finishUpdate(View arg0) {}
  @Override
public void restoreState(Parcelable arg0, ClassLoader arg1) {}
  @Override
public Parcelable saveState() {return null;}
  @Override
public void startUpdate(View arg0) {}
}
/**
 * Shows the bonus dialog over the board page: the first entry spends 1 bonus to highlight one
 * playable pair, the second arms change-number mode when at least 2 bonus are left, and the button
 * just closes.
 */
public void bonusDialog(){

final Dialog dialog  = new Dialog(this);
dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
dialog.setContentView(R.layout.bonus);
dialog.setCancelable(true);
 
viewPager.setCurrentItem(1);
TextView text5 = (TextView)dialog.findViewById(R.id.textView1);
text5.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
        	// The hint takes the first pair of consecutive non-empty cells in reading order that
        	// are equal or sum to 10; only if there is none does it scan the columns. Both
        	// positions go into tips, one bonus is spent and stored, and the search stops.
        	if (bonus >= 1) {
        		tips.clear();
        		int pod1[][] = new int[2][2]; // temp
        		int pod2[][] = new int[2][2]; // temp
        		try {
        			boolean tips1 = true;
        			pod1[0][0] = 0; // значение элемента
        			pod1[1][0] = 0;
        			pod1[0][1] = 0; // положение элемента
        			pod1[1][1] = 0;
        			for (int i = 0; i < items.length; i++) {
        				if (items[i] != 0 & items[i] != 10 & tips1) {
        					pod1[0][0] = pod1[1][0];
        					pod1[1][0] = items[i];
        					pod1[0][1] = pod1[1][1];
        					pod1[1][1] = i;
        					// The starting 0 cannot pair with a non-empty cell, so the first cell
        					// alone never makes a hint.
        					if (pod1[0][0] == pod1[1][0] | (pod1[0][0] + pod1[1][0] == 10 & tips1)) {
        						tips.add(pod1[0][1]);
        						tips.add(pod1[1][1]);
        						tips1 = false;
        						use_bonus += 1;
        						getPreferences(Context.MODE_PRIVATE).edit().putInt(
        								"use_bonus", use_bonus).commit();
        						break;
        					}
        				}
        			}
        			if (tips1) {
        				for (int j = 0; j < num_cells; j++) {
        					pod2[0][0] = 0; // значение элемента
        					pod2[1][0] = 0;
        					pod2[0][1] = 0; // положение элемента
        					pod2[1][1] = 0;
        					for (int i = 0; i < items.length / num_cells; i++) {
        						if (items[num_cells * i + j] != 0 & items[num_cells * i + j] != 10 & tips1) {
        							pod2[0][0] = pod2[1][0];
        							pod2[1][0] = items[num_cells * i + j];
        							pod2[0][1] = pod2[1][1];
        							pod2[1][1] = num_cells * i + j;
        							if (pod2[0][0] == pod2[1][0] | (pod2[0][0] + pod2[1][0] == 10 & tips1)) {
        								tips.add(pod2[0][1]);
                						tips.add(pod2[1][1]);
                						tips1 = false; 
                						use_bonus += 1;
        								getPreferences(Context.MODE_PRIVATE).edit().putInt(
        										"use_bonus", use_bonus).commit();
        								break;
        				            }
        						}
        					}
        				}
        			}
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        		if (tips.size() == 0) {
        			Toast toast = Toast.makeText(IgraActivity.this, getResources().getText(R.string.notTips),
                       Toast.LENGTH_SHORT);
        			toast.setGravity(Gravity.CENTER, 0, 0);
        			toast.show();
        		} else {
					Statistic();
					// Redraws the grid with the blue hint cells.
					gview(gridview, items);
					// set_center is half a screen of rows counted in cells, and selecting that far
					// before the second hint cell puts it near the middle: height 1600 with
					// 100-pixel columns gives 8 × 9 = 72, so a hint at 200 scrolls to 128.
					int set_center = (fh/(columnWidth*2))*num_cells;								
					if (set_center<tips.get(1)){
						gridview.setSelection(tips.get(1)-set_center);
					}						
					else gridview.setSelection(tips.get(1));					
				}
			} 
        	else {
     			Toast toast = Toast.makeText(IgraActivity.this,
     					getResources().getText(R.string.bonus_error),
     					Toast.LENGTH_SHORT);

     			toast.setGravity(Gravity.CENTER, 0, 0);
     			toast.show();
     		}
        	dialog.cancel();
        }     
});      
       
TextView text6 = (TextView)dialog.findViewById(R.id.textView2);
text6.setOnClickListener(new OnClickListener() {
       @Override
       public void onClick(View v) {
       	// This only arms the mode; the 2 bonus are charged when a digit is chosen in changeDialog.
       	if (bonus >= 2) {
           	change_number = true;
           	Toast toast = Toast.makeText(IgraActivity.this,getResources().getText(R.string.select_number), Toast.LENGTH_SHORT);
  			toast.setGravity(Gravity.CENTER, 0, 0);
  			toast.show();	
           	} else {
    			Toast toast = Toast.makeText(IgraActivity.this,
    					getResources().getText(R.string.bonus_error),
    					Toast.LENGTH_SHORT);

    			toast.setGravity(Gravity.CENTER, 0, 0);
    			toast.show();
    			change_number = false;
    		}							     
       dialog.cancel();    
            
       }
});

Button button = (Button)dialog.findViewById(R.id.button1);
button.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
          dialog.cancel();                	
      }
});
       
dialog.show();
	}              
//----------  change number  ------
    public void changeDialog(final int pos) {
    	// Opens a digit picker for the tapped cell when at least 2 bonus remain; each digit writes
    	// its value into items[pos], charges 2 bonus and redraws, while the close button leaves
    	// without charging.
    	if (bonus >= 2) {
    	  try {
    		final Dialog dialog = new Dialog(this);
    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		dialog.setContentView(R.layout.changenumber);
    		dialog.setCancelable(true);
    		// Every way out (a digit, the close button, Back) cancels: the spent bonus is stored.
    		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    			@Override
    			public void onCancel(DialogInterface d) {
    				change_number = false;
    				getPreferences(Context.MODE_PRIVATE).edit().putInt("use_bonus", use_bonus).commit();
    				Statistic();
    			}
    		});

    		TextView text1 = (TextView) dialog.findViewById(R.id.textView1);
    		text1.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				items[pos] = 1;
    				change_number = false;
    				use_bonus += 2;
    				gview(gridview, items);
    				dialog.cancel();
    			}
    		});

    		TextView text2 = (TextView) dialog.findViewById(R.id.textView2);
    		text2.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				items[pos] = 2;
    				change_number = false;
    				use_bonus += 2;
    				gview(gridview, items);
    				dialog.cancel();
    			}
        	});
    		TextView text3 = (TextView) dialog.findViewById(R.id.textView3);
    		text3.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				items[pos] = 3;
    				change_number = false;
    				use_bonus += 2;
    				gview(gridview, items);
    				dialog.cancel();
    			}
    		});
    		TextView text4 = (TextView) dialog.findViewById(R.id.textView4);
    		text4.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				items[pos] = 4;
    				change_number = false;
    				use_bonus += 2;
    				gview(gridview, items);
    				dialog.cancel();
    			}
        	});
    		TextView text5 = (TextView) dialog.findViewById(R.id.textView5);
    		text5.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				items[pos] = 5;
    				change_number = false;
    				use_bonus += 2;
    				gview(gridview, items);
    				dialog.cancel();
    			}
    		});
    		TextView text6 = (TextView) dialog.findViewById(R.id.textView6);
    		text6.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				items[pos] = 6;
    				change_number = false;
    				use_bonus += 2;
    				gview(gridview, items);
    				dialog.cancel();
    			}
    		});
    		TextView text7 = (TextView) dialog.findViewById(R.id.textView7);
    		text7.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				items[pos] = 7;
    				change_number = false;
    				use_bonus += 2;
    				gview(gridview, items);
    				dialog.cancel();
    			}
    		});
    		TextView text8 = (TextView) dialog.findViewById(R.id.textView8);
    		text8.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				items[pos] = 8;
    				change_number = false;
    				use_bonus += 2;
    				gview(gridview, items);
    				dialog.cancel();
    			}
    		});
    		TextView text9 = (TextView) dialog.findViewById(R.id.textView9);
    		text9.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				items[pos] = 9;
    				change_number = false;
    				use_bonus += 2;
    				gview(gridview, items);
    				dialog.cancel();
    			}
    		});

    		Button button = (Button) dialog.findViewById(R.id.button1);
    		button.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				change_number = false;
    				dialog.cancel();
    			}
    		});

    		dialog.show();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	// Statistic runs right after show, which does not wait for a choice; the cancel listener
    	// recounts again once a choice is made.
    	Statistic();
    } else {
		// With fewer than 2 bonus the player is told and the change-number mode is dropped.
		Toast toast = Toast.makeText(this,
				getResources().getText(R.string.bonus_error),
				Toast.LENGTH_SHORT);

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		change_number = false;
	}
  }
}
