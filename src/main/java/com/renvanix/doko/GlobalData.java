/*
 * Keeps one shared store of players, games and display options for a card-game score pad, saves it
 * to app-private text files, and renders the score table through a visitor. Most mutators change
 * the lists and then call saveGameData, which writes the same data twice: to a timestamped file
 * named when the instance is built and to the default file. readWriteData performs both loading
 * and saving through one ordered sequence of paired helpers, and sets a flag so the nested saves
 * triggered while loading return at once. accept walks the games and replays running scores for
 * each row with calculateScoresForGame. It sends header, game rows, round separators and
 * placeholder or money rows to any IDataVisitor, and writeHtmlTableToFile aims that walk at an
 * HTML file on external storage.
 */
package com.renvanix.doko;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.Menu;

import com.renvanix.doko.Visitors.HtmlVisitor;
import com.renvanix.doko.Visitors.IDataVisitor;
import com.renvanix.exceptions.InvalidVersionException;
import com.renvanix.games.common.CommonActivity;
import com.renvanix.games.common.FileEntry;
import com.renvanix.util.DebugHelper;
import com.renvanix.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class GlobalData {
	private String _fileName;

	public static final String LOG_TAG_VIEW = "view";
	public static final String LOG_TAG_DATA = "data";
	/**
	 * The single instance is created on the first getGlobalData call and returned on every later
	 * one.
	 */
	private static GlobalData globalData= null;

	/**
	 * The session file name is fixed here once, so every save in this process rewrites the same
	 * timestamped file until CreateFileName is called again.
	 */
	private GlobalData() {
		CreateFileName();

	}
	public static GlobalData getGlobalData() {
		if (globalData == null) {
			globalData = new GlobalData();
		}
		return globalData;
	}
	public String getFileName() {
		return _fileName;
	}
	
	/**
	 * calcX runs over the whole list after the append because each game's marker is derived from
	 * the games before it.
	 */
	public void addGame(Context context,Game game) {
		games.add(game);
		calcX();
		saveGameData(context);
	}
	/**
	 * Only markers and files are refreshed, so the edits must already be in a Game held by games
	 * to be saved.
	 */
	public void updateGame(Context context,Game game) {
		calcX();
		saveGameData(context);
	}

	public void addPlayer(Context context,String name,int initScore){
		// The new player's position equals its list index, which is the number game winner and
		// loser slots use to refer to it.
		int pos=players.size();
		Person person=new Person(name,pos,0);
		person.setInitialScore(initScore);
		players.add(person);
		saveGameData(context);
	}
	public void updatePlayer(Context context,int index,String name,int initScore){
		Person person = players.get(index);
		person.setName(name);
		person.setInitialScore( initScore);
		saveGameData(context);
	}
	/**
	 * Each person is located with indexOf and removed, then every remaining player is renumbered
	 * so _pos again equals its list index.
	 */
	public void removePlayers(Context context,ArrayList<Person> playersRemove) {
		for (int i=0; i < playersRemove.size(); i++) {
			Person person=playersRemove.get(i);			
			int index=players.indexOf(person);
			players.remove(index);
		}
		for (int i=0; i < players.size(); i++) {
			Person person=players.get(i);			
			person._pos=i;
		}
		saveGameData(context);
		
	}

	/**
	 * Lists every file in the app's private directory except the default file. When none remain,
	 * it adds one entry flagged as dummy that carries the "no files" text, so the list handed back
	 * always has at least one entry.
	 */
	public static void getFiles(Context context,ArrayList<FileEntry> files) {
		String s;
		files.clear();
		//list all saved files except the default file
		String[] filelist = context.fileList();
		for (int i=0; i < filelist.length; i++) {
			if (!filelist[i].equalsIgnoreCase(DEFAULT_FILENAME)) {
				FileEntry entry=new FileEntry(filelist[i]);				
				files.add(entry);
			}
		}

		if (files.size()==0) {
			s = context.getResources().getString(R.string.text_no_files);
			FileEntry dummyEntry=new FileEntry(s);
			dummyEntry.setDummyEntry(true);
			files.add(dummyEntry);
		}
	}

	/**
	 * Sets every running score to zero without saving; zeroScores resets to the initial scores
	 * instead.
	 */
	public void clearScore() {
		for (int i=0; i < players.size(); i++) {
			Person person=players.get(i);
			person.setScore(0);
		}
	}
	
	public final static int MAX_PLAYERS=7;
	public final static int MAX_SCORE= 2000;

	private final static int MAX_GAMES=1000;
	public  final static int MAX_DOUBLES=20;
	/**
	 * Segment values 0, 1 and 2 distinguish win, lose and skip.
	 */
	public final static int SegmentValueWin=0;
	public final static int SegmentValueLose=1;
	public final static int SegmentValueSkip=2;
	public static final String REQUEST_CODE = "requestCode";
	/**
	 * Request codes are passed under REQUEST_CODE to tell apart the screens started for games and
	 * players.
	 */
	public final static int REQUEST_DUMMY = 0;
	public final static int NEW_GAME_REQUEST = 1;
	public final static int EDIT_GAME_REQUEST = 2;
	public final static int NEW_PLAYER_REQUEST = 3;
	public final static int EDIT_PLAYER_REQUEST = 4;
	public final static int DELETE_PLAYERS_REQUEST = 5;
	public final static int MOVE_PLAYERS_REQUEST = 6;


	public final static String EXTRA_INTEGER = "ExtraInteger";

	/**
	 * Menu ids are offsets from Menu.FIRST.
	 */
	public static final int MENU_ITEM_DELETE = Menu.FIRST;
	public static final int MENU_ITEM_SAVE = Menu.FIRST + 1;
	public static final int MENU_ITEM_USER = Menu.FIRST + 9;

	/**
	 * These options are saved and loaded in the order readWriteData lists them; the defaults here
	 * apply until a file has been read.
	 */
	protected boolean soloRepeats=false;
	protected boolean minusOnly=false;
	protected boolean plusOnly=false;
	protected boolean displayEachGame=false;
	protected boolean allPlay=false;
	protected boolean appendDoubles=false;
	protected boolean manualDoubles=false;
	protected boolean useRadioButtons=true;
protected boolean factorOnOff=false;
	protected double factorValue=1;
	protected String factorCurrency="Eur";
	protected int factorDigits=0;
	protected int fontSize=22;
	public int fontSizeTable=18;
	
	/**
	 * True while readWriteData runs, so addPlayer and addGame calls made during loading, which
	 * call saveGameData themselves, return at once instead of overwriting the file being read.
	 */
	private boolean disableFileIO=false;
	/**
	 * Written as the first line of each file; reading accepts 1 up to this value and parses the
	 * rest with the same layout.
	 */
	final protected static int FILE_VERSION=2;
	
	/**
	 * A player's list index is the number stored in game winner and loser slots, and each Person's
	 * _pos is kept equal to it.
	 */
	public ArrayList<Person> players = new ArrayList<Person>();
	public 	ArrayList<Game> games = new ArrayList<Game>();

	public static final String PROGRAM_LONG_VERSION= 
			"Doko(c) 2016-2017 www.scorepad.example \n"+
					"Version 1.2 - Feb 2017";


	protected static final boolean DEBUG_MODE=false;
	protected static final int DEBUG_CREATE_DATA=0;
	protected static final int DEBUG_CREATE_DATA_GAMES=1;
	protected static final double MAX_FACTOR_VALUE = 1000;
	protected static final int MAX_FACTOR_DIGITS = 4;
	protected static final int MAX_FACTOR_UNIT_LENGTH = 3;
	/**
	 * Loaded at startup by readGameData(Context), rewritten on every save, and left out of the
	 * list built by getFiles.
	 */
	protected static final String DEFAULT_FILENAME = "doko.txt";
	protected static final String PROGRAM_VERSION = "1.2";
	
	private void writeLine(BufferedWriter buffer,String s) throws IOException {
		buffer.write(s);
		buffer.newLine();		
	}

	/**
	 * The session file is written first, then the default file; a failure in either shows its own
	 * dialog.
	 */
	public void saveGameData(Context context) {
		readWriteData(context, _fileName, false);
		readWriteData(context, DEFAULT_FILENAME, false);
	}
	/**
	 * Opening and closing the default file only tests that it exists; if it is missing, the
	 * exception is swallowed and the lists keep their current contents.
	 */
	public void readGameData(Context context) {
		try {
			FileInputStream fis = context.openFileInput(DEFAULT_FILENAME);
			fis.close();
			readWriteData(context, DEFAULT_FILENAME, true);
		} catch (Exception e) {
		}
	}
	public void readGameData(Context context,String filename) {
		readWriteData(context, filename, true);
	}
	
	/**
	 * Text that cannot be parsed, or a null line at end of file, yields 0; the int variant does
	 * the same, and the caller then passes the result through its range check.
	 */
	public double readDouble(String line) {
		double num;
		try {
			num = Double.parseDouble(line);
		}
		catch (Exception e) {
			num=0;
		}
		return num;
	}
	public int readInt(String line) {
		int num;
		try {
			num = Integer.parseInt(line);
		}
		catch (Exception e) {
			num=0;
		}
		return num;
	}
	/**
	 * Only the text "1" counts as true; a null line throws inside the try and yields false.
	 */
	public boolean readBoolean(String line) {
		boolean value=false;
		try {
			if (line.equalsIgnoreCase("1")) {
				value=true;
			}
		}
		catch (Exception e) {
		}
		return value;
	}
	/**
	 * When reading, the next line is parsed and returned; when writing, dataVal is written and
	 * returned unchanged, so callers assign the result in both directions. The unused buffer is
	 * null in each direction.
	 */
	private boolean readWriteDataBoolean(BufferedReader bufferReader,BufferedWriter bufferWriter,boolean reading,boolean dataVal) throws IOException {
		String line;
		if (reading) {
			line = bufferReader.readLine();
			dataVal = readBoolean(line);
		} else {
			line =	dataVal?"1":"0";
			writeLine(bufferWriter,line);
		}
		return dataVal;
	}
	/**
	 * Values read are passed to Util.ensureIntValue with the given bounds; values written are not
	 * checked.
	 */
	private int readWriteDataInt(BufferedReader bufferReader,BufferedWriter bufferWriter,boolean reading, int dataVal,int dataValMin,int dataValMax) throws IOException {
		String line;
		if (reading) {
			line = bufferReader.readLine();
			dataVal = readInt(line);
			dataVal=Util.ensureIntValue(dataVal, dataValMin, dataValMax);
		} else {
			line =	String.valueOf(dataVal);
			writeLine(bufferWriter,line);
		}
		return dataVal;
	}
	private double readWriteDataDouble(BufferedReader bufferReader,BufferedWriter bufferWriter,boolean reading, double dataVal,double dataValMin,double dataValMax) throws IOException {
		String line;
		if (reading) {
			line = bufferReader.readLine();
			dataVal = readDouble(line);
			dataVal=Util.ensureDoubleValue(dataVal, dataValMin, dataValMax);
		} else {
			line =	String.valueOf(dataVal);
			writeLine(bufferWriter,line);
		}
		return dataVal;
	}
	private String readWriteDataString(BufferedReader bufferReader,BufferedWriter bufferWriter,boolean reading, String dataVal) throws IOException {
		String line;
		if (reading) {
			line = bufferReader.readLine();
			dataVal = line;
		} else {
			writeLine(bufferWriter,dataVal);
		}
		return dataVal;
	}
	/**
	 * Both directions cut to maxLength, but on writing the returned dataVal is the uncut text, so
	 * the value in memory keeps its full length.
	 */
	private String readWriteDataString(BufferedReader bufferReader,BufferedWriter bufferWriter,boolean reading, String dataVal,int maxLength) throws IOException {
		String line;
		if (reading) {
			line = bufferReader.readLine();
			line=Util.subString(line,0,maxLength);
			dataVal = line;
		} else {
			line=Util.subString(dataVal,0,maxLength);
			writeLine(bufferWriter,line);
		}
		return dataVal;
	}
	/**
	 * Reads or writes the whole data file through one sequence of calls, so the order of the steps
	 * below is the file format. Any field added, removed or moved changes both directions at once,
	 * and older files will then parse out of step. On any exception a dialog shows the message, and
	 * when reading both lists are emptied.
	 */
	private void readWriteData(Context con, String filename, boolean reading) {
		DebugHelper.LogInfo(LOG_TAG_DATA,"readWriteData("+filename+","+reading+")");
		// Returning here is what stops the nested saves from addPlayer and addGame during loading.
		if (disableFileIO) {
			return;
		}

		FileOutputStream outputStream;
		FileInputStream inputStream;

		BufferedWriter bufferWriter = null;
		BufferedReader bufferReader = null;
		String line;
		// The flag is set before the try and cleared after the catch, so it is reset both after
		// success and after a handled exception.
		disableFileIO=true;

		try{

			if (reading) {
				// The lists are emptied before the file is opened, so a missing file leaves both
				// empty.
				games.clear();
				players.clear();
				inputStream = con.openFileInput(filename);
				
				bufferReader = new
						BufferedReader(new InputStreamReader(inputStream));

			} else {
				outputStream = con.openFileOutput(filename, Context.MODE_PRIVATE);
				bufferWriter = new BufferedWriter(new OutputStreamWriter(outputStream)); 
			}
			int version;
			if (reading) {
				line = bufferReader.readLine();
				// A missing or non-numeric first line throws NumberFormatException, which the
				// catch treats as a read failure.
				version=Integer.parseInt(line);
				
				if (version < 1 || version > FILE_VERSION) {
					throw new InvalidVersionException("Invalid file version");
				}
	
			} else {
				version=FILE_VERSION;
				line =	String.valueOf(version);
				writeLine(bufferWriter,line);
			}
			soloRepeats = readWriteDataBoolean(bufferReader, bufferWriter,reading,soloRepeats);
			minusOnly =	readWriteDataBoolean(bufferReader, bufferWriter,reading, minusOnly);	
			plusOnly = readWriteDataBoolean(bufferReader, bufferWriter,reading, plusOnly);
			displayEachGame = readWriteDataBoolean(bufferReader, bufferWriter,reading,displayEachGame);
			allPlay=readWriteDataBoolean(bufferReader, bufferWriter,reading,allPlay);
			appendDoubles=	readWriteDataBoolean(bufferReader, bufferWriter,reading,appendDoubles);
			manualDoubles=	readWriteDataBoolean(bufferReader, bufferWriter,reading,manualDoubles);
			useRadioButtons=readWriteDataBoolean(bufferReader, bufferWriter,reading,useRadioButtons);
			// On reading, font sizes are bounded by 14 to 24 and by 14 to 22.
			fontSize=readWriteDataInt(bufferReader, bufferWriter,reading,fontSize,14,24);
									fontSizeTable=readWriteDataInt(bufferReader, bufferWriter,reading,fontSizeTable,14,22);							

			factorOnOff=readWriteDataBoolean(bufferReader, bufferWriter,reading, factorOnOff);
			factorValue=readWriteDataDouble(bufferReader, bufferWriter,reading, factorValue,0,MAX_FACTOR_VALUE);
			factorDigits=readWriteDataInt(bufferReader, bufferWriter,reading, factorDigits,0,MAX_FACTOR_DIGITS);
			factorCurrency=readWriteDataString(bufferReader, bufferWriter,reading, factorCurrency,MAX_FACTOR_UNIT_LENGTH);

			//player count
			int playerCount = players.size();
			// The player count comes before the players, and each player takes two lines: name,
			// then initial score.
			playerCount = readWriteDataInt(bufferReader, bufferWriter,reading,playerCount,0,MAX_PLAYERS);

			int numInit;
			for (int j = 0; j < playerCount; j++) {
				if (reading) {
					line = bufferReader.readLine();
					// When reading, the name is cut to 10 characters and the initial score is
					// bounded by 0 to 1000. addPlayer then appends the player, and its nested save
					// returns at once.
					line=Util.subString(line,0,10);
					numInit = readWriteDataInt(bufferReader, bufferWriter,reading, 0,0,1000);
					addPlayer(con, line, numInit);
				} else {
					line = players.get(j).getName();
					writeLine(bufferWriter,line);
					numInit = players.get(j).getInitialScore();
					// When writing, the initial score is emitted through the same helper so the
					// per-player layout matches the reading branch.
					numInit = readWriteDataInt(bufferReader, bufferWriter,reading,numInit,0,MAX_SCORE);
				}
			}
			int gameCount = games.size();
			
			gameCount = readWriteDataInt(bufferReader, bufferWriter,reading,gameCount,0,MAX_GAMES);
			int state = 0;
			Game game;
			int winner = 0;
			int loser = 0;

			for( int i=0 ; i < gameCount ; i++ ){
				if (reading) {
					// Reading fills a new Game, while writing takes the existing one, so the same
					// steps below either fill or emit its fields.
					game=new Game();
				} else {
					game=	games.get(i);
				}
				//solo, doubles, score, winners, losers
				state=game._solo;	
				// Each game is stored as solo, doubles, score, then playerCount winner slots and
				// playerCount loser slots, each -1 or a player index; with 4 players that is 3 + 4
				// + 4 = 11 lines. The slot arrays must hold at least playerCount entries.
				state=readWriteDataInt(bufferReader, bufferWriter,reading,state, -1, 1);
				game._solo=state;

				state=game._doubles;
				state=readWriteDataInt(bufferReader, bufferWriter,reading,state, 0, MAX_DOUBLES);
				game._doubles=state;

				state= game._score;
				state=readWriteDataInt(bufferReader, bufferWriter,reading,state, 0, MAX_SCORE);		
				game._score=state;
				int maxPlayer=players.size()-1;
				
				for (int ii = 0; ii < playerCount; ii++) {
					winner = game._intWinners[ii];
					winner=readWriteDataInt(bufferReader, bufferWriter,reading,winner, -1, playerCount-1);
					game._intWinners[ii]=winner;
				}
				for (int ii = 0; ii < playerCount; ii++) {
					loser = game._intLosers[ii];
					loser=readWriteDataInt(bufferReader, bufferWriter,reading,loser, -1, playerCount-1);
					game._intLosers[ii]=loser;
				}
				if (reading) {
					// addGame appends the game and reruns calcX over the list loaded so far; its
					// save is suppressed by the flag.
					addGame(con, game);
				}
			}
			if (reading) {
				bufferReader.close();
			} else {
				bufferWriter.close();
			}
		} catch (Exception e) {
			String msg;
			if (reading) {
				games.clear();
				players.clear();
			}
			if (bufferWriter != null) {
				try {
					bufferWriter.close();
				} catch (IOException e1) {
				}
			}
			if (bufferReader != null) {
				try {
					bufferReader.close();
				} catch (IOException e1) {
				}
				bufferReader=null;
			}
			if (reading) {
				msg= "Exception reading data.";
				DebugHelper.LogInfo(LOG_TAG_DATA, msg);
			} else {
				msg= "Exception writing data.";
				DebugHelper.LogInfo(LOG_TAG_DATA, msg);
			}
			CommonActivity.showOkDialog(con,msg);
		}
		disableFileIO=false;
	}



	public void createDummyDataGames(Context context) {
	}

	public void createDummyData(Context context) {
		createDummyDataGames(context);
	}

	public void updateMovedPlayerData(int index1,int index2) {
		//map to original
		int[] map = new int[players.size()];
		for( int i=0 ; i < players.size() ; i++ ){
			 Person person = players.get(i);
			 map[person._pos]=i;
		}		
		for( int i=0 ; i < games.size() ; i++ ){
			Game game = games.get(i);
			int playerCount = game._intWinners.length;
			int playerIndex;
			for (int j = 0; j < playerCount; j++) {
				playerIndex=game._intWinners[j];
				if (playerIndex != -1) {
					game._intWinners[j]=map[playerIndex];
				}
				playerIndex=game._intLosers[j];
				if (playerIndex != -1) {
					game._intLosers[j]=map[playerIndex];
				}
			}
		}	
		for( int i=0 ; i < players.size() ; i++ ){
			 Person person = players.get(i);
			person._pos=i;
		}

	}	
	/**
	 * No change for the first player, or for a player not in the list, since indexOf then gives
	 * -1.
	 */
	public void movePlayerUp(Context context,Person player) {
		int index1 = players.indexOf(player);
		if (index1 > 0) {
		int index2 =index1-1;
			Person otherPerson = players.get(index2);
			players.set(index2, player);
			players.set(index1, otherPerson);
			updateMovedPlayerData(index1, index2);
			saveGameData(context);
		}
	}
	/**
	 * No change for the last player.
	 */
	public void movePlayerDown(Context context,Person player) {
		int index1 = players.indexOf(player);
		if (index1 < players.size()-1) {
			int index2 =index1+1;
			Person otherPerson = players.get(index2);
			players.set(index2, player);
			players.set(index1, otherPerson);
			updateMovedPlayerData(index1, index2);
			saveGameData(context);
		}
	}
	
	/**
	 * Names an HTML export by the current time down to milliseconds (pattern field S);
	 * CreateFileName uses seconds and a .txt ending.
	 */
	public String CreateHtmlFileName() {
	    DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HHmmss.S");
	    String filename = df.format(Calendar.getInstance().getTime())+".html";

	    return filename;
	}
	public void CreateFileName() {
	    DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
	    _fileName = df.format(Calendar.getInstance().getTime())+".txt";
	}
	
	/**
	 * Creates the HTML file in the app's files directory and records its absolute path; on failure
	 * it returns null and clears the path.
	 */
	public BufferedWriter getFileForInternalStorage(Context context) {
		_bufferedWriterFullFileName=null;
		BufferedWriter bufferWriter = null;
		String filename;

		try {
		filename = CreateHtmlFileName();
		File dir=context.getFilesDir();
		File file = new File(dir, filename);
		bufferWriter=new BufferedWriter(new FileWriter(file));
		_bufferedWriterFullFileName=file.getAbsolutePath();
		}
		catch(Exception e) {
			bufferWriter=null;
			_bufferedWriterFullFileName=null;
		} 
		return bufferWriter;
	}

	/**
	 * Works only when external storage is mounted and creates the app's folder under Android/data
	 * if missing. It returns null with the path cleared when storage is not mounted, the folder
	 * cannot be made or the file cannot be opened.
	 */
	public BufferedWriter getFileForExternalStorage() {
		BufferedWriter bufferWriter = null;
		_bufferedWriterFullFileName=null;
		try {
		    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

		        File extDir = new File(Environment.getExternalStorageDirectory(),
		                "Android/data/" + BuildConfig.APPLICATION_ID);
		        if (!extDir.isDirectory()) {
		            extDir.mkdirs();
		        }

		        if (!extDir.isDirectory()) {
		            // TODO handle file creation error
		        } else {
			        String filename = CreateHtmlFileName();
		            File file = new File(extDir, filename);
		    		bufferWriter=new BufferedWriter(new FileWriter(file));   
		    		_bufferedWriterFullFileName=file.getAbsolutePath();
		 
		   	    }
		    } else {
		    	// TODO handle no SDCARD error
		    }
		}
		catch(Exception e) {
			bufferWriter=null;
			_bufferedWriterFullFileName=null;
		}
		return bufferWriter;
	}

	/**
	 * Only the external location is used here; getFileForInternalStorage is not called.
	 */
	public BufferedWriter getFileForStorage(Context context) {
		BufferedWriter bufferWriter = getFileForExternalStorage();
		return bufferWriter;
	}
	/**
	 * Holds the absolute path of the last file opened by the getFileFor methods, null whenever
	 * opening failed; writeHtmlTableToFile returns it.
	 */
	private String _bufferedWriterFullFileName;
	
	/**
	 * Returns the written file's path, or null when no file could be opened or writing threw.
	 */
	public  String writeHtmlTableToFile(Context context) {
		BufferedWriter bufferWriter = null;
		try {
			bufferWriter = getFileForStorage(context);
			if (bufferWriter != null) {
		         HtmlVisitor visitor = new HtmlVisitor(context,this,bufferWriter);
		         accept(context,visitor);
		        bufferWriter.close();
			}
		} catch (Exception e) {
			if (bufferWriter != null) {
				try {
					bufferWriter.close();
					
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			_bufferedWriterFullFileName=null;
		}
		return _bufferedWriterFullFileName;
	}
	/**
	 * Resets each running score to the player's initial score, the starting point for replaying
	 * games.
	 */
	public void zeroScores() {
		for(int ii=0;ii<players.size();ii++) {
			Person person = players.get(ii);
			person.setScore(person._initialScore);			
		}
	}

	/**
	 * Replays games 0 through gameIndex from the initial scores, so each player's _score holds the
	 * standing after that game; for gameIndex 2, three games are applied.
	 */
	public void calculateScoresForGame(int gameIndex ) {
		zeroScores();
		for (int i = 0; i <= gameIndex; i++) {
			Game game = games.get(i);
			calculateScores( i, game );
		}
	}

	/**
	 * In allPlay mode every winner slot gains the score and every loser slot loses it. A won solo
	 * gives winner slot 0 three times the score and takes the score from loser slots 0 to 2, so
	 * with 10 the soloist gets +30 and the others -10 each; a lost solo mirrors this. Otherwise
	 * two winners gain and two losers lose. minusOnly skips the gains and plusOnly skips the
	 * losses.
	 */
	private void calculateScores(int gameIndex, Game game) {
		int value = game._score;
		Person person;
		if (allPlay) { 
			for (int ii = 0; ii < game._intWinners.length; ii++) {
				if (!minusOnly) {
					if (game._intWinners[ii] != -1) {
						person = players.get(game._intWinners[ii]);
						person._score+=value;
					}
				}
				if (!plusOnly) {
					if (game._intLosers[ii] != -1) {
						person = players.get(game._intLosers[ii]);
						person._score-=value;
					}
				}
			}
		} else if (game._solo != 0) {
			if (game._solo > 0) { //solo player won
				if (!minusOnly) {
					if (game._intWinners[0] != -1) {
						person = players.get(game._intWinners[0]);
						person._score+=value*3;
					}
				}
				if (!plusOnly) {
					for (int i=0;i<3;i++) {
						if (game._intLosers[i] != -1) {
							person = players.get(game._intLosers[i]);
							person._score-=value;
						}
					}
				}
			} else { //someone lost solo
				if (!plusOnly) {
					if (game._intLosers[0] != -1) {
						person = players.get(game._intLosers[0]);
						person._score-=value*3;
					}
				}
				if (!minusOnly) {
					for (int i=0;i<3;i++) {
						if (game._intWinners[i] != -1) {
							person = players.get(game._intWinners[i]);
							person._score+=value;
						}
					}
				}
			}
		} else {
			if (!minusOnly) {
				if (game._intWinners[0] != -1) {
					person = players.get(game._intWinners[0]);
					person._score+=value;
				}
				if (game._intWinners[1] != -1) {
					person = players.get(game._intWinners[1]);
					person._score+=value;
				}
			}
			if (!plusOnly) {
				if (game._intLosers[0] != -1) {
					person = players.get(game._intLosers[0]);
					person._score-=value;
				}
				if (game._intLosers[1] != -1) {
					person = players.get(game._intLosers[1]);
					person._score-=value;
				}
			}
		}
	}

	/**
	 * Builds each game's _stateX marker. manualDoubles stores the doubles count as text.
	 * appendDoubles keeps a counter that each doubles value raises by doubles times player count,
	 * and each later game uses one count and gets "1". With 4 players and game 0 at doubles 1,
	 * games 1 to 4 get "1" and game 5 gets "". In the default mode each game starts from the
	 * previous marker, calls decStateX, and appends the player count as text once per double of
	 * the previous game.
	 */
	public void calcX() {
		String stateX;
		if (manualDoubles) {
			for (int i = 0; i < games.size(); i++) {
				Game game = games.get(i);
				stateX=""+game._doubles;
				game._stateX = stateX;
			}
		} else if (appendDoubles) {
			stateX = "";
			int doubles = 0;
			int countPlayers = players.size();
			for (int i = 0; i < games.size(); i++) {
				Game game = games.get(i);
				if (doubles > 0) {
					doubles--;
					stateX ="1";
				} else {
					stateX="";
				}

				if (game._doubles != 0) {
					//for all players we have n X where n=current doubles
					doubles +=game._doubles * countPlayers;
				}
				
				game._stateX = stateX;
			}
		} else {
			for (int i = 0; i < games.size(); i++) {
				Game game = games.get(i);

				if (i == 0) {
					game._stateX = "";
				} else {
					Game prevGame = games.get(i - 1);
					
					game._stateX = prevGame._stateX;
					game.decStateX();

					if (prevGame._doubles != 0) {
						//for all players we have n X where n=current doubles
						for (int ii=0; ii < prevGame._doubles; ii++) {
							game._stateX += players.size();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Counts the table rows to show, real games plus placeholders. In append mode, with 4 players
	 * and one game at doubles 1, the count is 1 + 4 = 5. In default mode, a doubles game at index
	 * i raises the count to at least i+1+players; with 4 players, two games and doubles on game 1,
	 * the count is max(2, 6) = 6. One more row is added for the money line when factorOnOff is
	 * set.
	 */
	int numGamesToPlay( ) {
		int countPlayers = players.size();
		int countGames;
		if (manualDoubles) {
			countGames = games.size();
		} else if (appendDoubles) {
			int doubles = 0;
			countGames = 0;
			for (int i = 0; i < games.size(); i++) {
				Game game = games.get(i);
				if (doubles > 0) {
					doubles--;
				} else {
					countGames += 1;
				}

				if (game._doubles != 0) {
					countGames += game._doubles * countPlayers;
					doubles +=game._doubles * countPlayers;
				}

			}
		
		} else {
			countGames = games.size();
			for (int i = 0; i < games.size(); i++) {
				Game game = games.get(i);
				
				if (game._doubles != 0) {
					if ((i + 1 + countPlayers) > countGames) {
						countGames = (i + 1 + countPlayers);
					}
				}

			}
		}
		if (factorOnOff) {
			countGames++; 
		}
		DebugHelper.LogInfo(LOG_TAG_DATA, "numGamesToPlay:"+countGames);
		return countGames;

	}
	
	public static boolean isLiteVersion() {
		// The checked text is a literal containing "lite", so this returns true on every call.
		boolean isLite="com.renvanix.doko.lite".toLowerCase().contains("lite");
		return isLite;
	}
	
	/**
	 * Returns 0 with no players. With soloRepeats, the dealer advances only after non-solo games
	 * and wraps; with 4 players and 5 games including one solo, 4 advances give 0. Otherwise, with
	 * 4 players and 6 games, 6 % 4 gives 2.
	 */
	public int getIndexDealer() {
		int index=0;
		if (players.size() > 0) {
			if (soloRepeats ) {
				//the dealer only moves on after non-solo games
				for (int i = 0; i < games.size(); i++) {
					Game game = games.get(i);
					if (game._solo == 0) {
						index++;
						if (index >= players.size()) {
							index = 0;
						}
					}
				}
			} else {
				index = games.size() % players.size();
			}
		}
		return index;
	}
	
	/**
	 * Expects player._score to already hold the running total from calculateScoresForGame. A
	 * losing soloist is red and a winning soloist blue. In minusOnly display the score is negated
	 * for display, while skipped or winning players show "X" or "-" depending on the mode.
	 */
	public void setPlayerScoreVisitor(IDataVisitor visitor,Person player,Game game) {
		int color;
		if ((game._solo < 0) && (game._intLosers[0] == player._pos)) {
			color = Color.RED;
		} else if ((game._solo > 0) && (game._intWinners[0] == player._pos)) {
			color = Color.BLUE;
		} else {
			color = Color.BLACK;
		}
		String text;
		if (displayEachGame ) {
			if (minusOnly) {
				if (game.personSkipped(player._pos)) {
					text = "X";
				} else {
					text = Util.convertToString(-player._score);
				}
			} else {
				text = Util.convertToString(player._score);
			}
		} else if (minusOnly) {
			if (game.personIsLoser(player._pos)) {
				text = Util.convertToString(-player._score);
			} else if (game.personIsWinner(player._pos)) {
				text = "-";
			} else {
				text = "X";
			}
		} else if (plusOnly) {
			if (game.personIsWinner(player._pos)) {
				text = Util.convertToString(player._score);
			} else if (game.personIsLoser(player._pos)) {
				text = "-";
			} else {
				text = "X";
			}
		} else if (game.personSkipped(player._pos)) {
			text = "X";
		} else {
			text = Util.convertToString(player._score);
		}
		visitor.writeTableData(text, color);

	}
	
	/**
	 * With any game recorded, only the last player may be deleted, and only if no game lists them
	 * as winner or loser, so indexes in game slots stay valid; with no games, anyone may be
	 * deleted.
	 */
	public boolean mayDeletePlayer(Person player) {
		boolean mayDelete=true;
		if (games.size() > 0) {
			if (player._pos < players.size() - 1) {
				mayDelete = false;
			} else {
			for (int i = 0; i < games.size(); i++) {
				Game game = games.get(i);
				if (game.personIsLoser(player._pos)) {
					mayDelete=false;
					break;
				}
				if (game.personIsWinner(player._pos)) {
					mayDelete=false;
					break;
				}
			}
			}
		}

		return(mayDelete);
	}
	/**
	 * Without soloRepeats, a round ends at every players-th game, so with 4 players at indices 3,
	 * 7 and 11. With soloRepeats, each solo pushes the round end one game later: with 4 players
	 * and a solo at index 1, the target becomes 5, so index 4 matches and index 3 does not.
	 */
	boolean isLastGameInRound(int gameIdx) {
		boolean match=false;
		//set break after round = after all games done with each player as dealer
		if (soloRepeats) {
			int p_countForNewRound = players.size();
			for (int i = 0; i <=gameIdx; i++) {
				Game game = games.get(i);

				if (i == p_countForNewRound) {
					p_countForNewRound += players.size();
				}

				if (game._solo != 0) {
					p_countForNewRound++;
				}
				
			}
			
			if ((gameIdx+1) == p_countForNewRound) {
				match=true;					
			}
		} else {
			if ((gameIdx > 0) && ((gameIdx + 1) % players.size() == 0)) {
				match=true;					
			}
		}

		return match;
	}
	/**
	 * Draws a placeholder row for a game not yet played, with the same column count as the header.
	 * In the non-append branch the last game must exist, and numGamesToPlay yields extra rows
	 * there only after a game with doubles. The marker continues from that game as calcX would,
	 * then is decremented once per row between games.size() and gameIdxToDraw.
	 */
	private void createRowAdditionalXVisitor(IDataVisitor visitor,int gameIdxToDraw) {
		
		String stateX = null;
		if (appendDoubles) {
			stateX = "1";
		} else {
			Game oldGame = games.get(games.size() - 1);
			stateX = oldGame._stateX;
			stateX = Game.decStateX(stateX);
			if (oldGame._doubles != 0) {
				//for all players we have n X 
				for (int ii=0; ii < oldGame._doubles; ii++) {
					stateX += players.size();
				}
			}
			for (int i = games.size(); i < gameIdxToDraw; i++) {
				stateX = Game.decStateX(stateX);
			}
		}
		visitor.rowStart();
		visitor.writeTableData(Util.convertToString(gameIdxToDraw+1));
		String text=Game.createX(stateX);
		visitor.writeTableData(text);
		visitor.writeTableData("");
		for (int i1 = 0; i1 < players.size(); i1++) {			
			visitor.writeTableData("");
		}

		visitor.rowEnd();		
	}
	public void noPlayers(Context context,IDataVisitor visitor) {
		visitor.start();
		visitor.headerStart();
		visitor.writeTableDataHeader(context.getResources().getString(R.string.text_main_no_players));
		visitor.headerEnd();
		visitor.stop();
	
	}

	/**
	 * The visitor receives initialize, then start and the header (number, X, points, one column
	 * per player). Next come an optional initial-score row, one clickable row per game with
	 * separator lines after rounds, extra rows up to numGamesToPlay, and stop.
	 */
	public void accept(Context context,IDataVisitor visitor) {
		String text;

		visitor.initialize();
		if (players.size() > 0) {
			visitor.start();
			visitor.headerStart();
          
			visitor.writeTableDataHeader("");
			visitor.writeTableDataHeader("X");
			visitor.writeTableDataHeader(context.getResources().getString(R.string.text_main_points));

			int indexDealer=getIndexDealer();
      for (int i=0;i<players.size();i++) {
          Person person=players.get(i);
					text=person.getName();
        	// The dealer's name gets a "*" prefix.
        	if (i == indexDealer) {
          	text = "*" + text;	
					}
          visitor.writeTableDataHeader(text);
        
      }

      visitor.headerEnd();

			// The initial-score row appears only when at least one player has a nonzero initial
			// score.
			boolean hasInitialScores=false;
			for (int i=0;i<players.size();i++) {
				Person person=players.get(i);
				if (person.getInitialScore() != 0) {
					hasInitialScores=true;
					break;
				}
			}

      if (hasInitialScores) {
       	visitor.rowStart();
        visitor.writeTableData(context.getResources().getString(R.string.text_main_init));
        visitor.writeTableData("");
        visitor.writeTableData("");
				for (int i=0;i<players.size();i++) {
          Person person=players.get(i);

					text=Util.convertToString(person.getInitialScore());
 					visitor.writeTableData(text);
				}
        visitor.rowEnd();
      }
			
			Game game;
			for (int i = 0; i < games.size(); i++) {
				
				game = games.get(i);

				visitor.rowStartClickable(i);
					
				text=Util.convertToString(i+1);
				// A "." after the game number marks a game with doubles.
				if (game._doubles != 0) {
					text+=".";
				}
				
				visitor.writeTableData(text);

				if (manualDoubles) {
					text=game.createManualX(this);
				} else {
					text=game.createX();
				}
				
				visitor.writeTableData(text);

				int color;
				if (game._solo > 0 ) {
					text="+" + game._score;
					color = Color.BLUE;
				} else if (game._solo < 0 ) {
					text="-"+game._score;
					color = Color.RED;
				} else {
					text=Util.convertToString(game._score);
					color = Color.BLACK;
				}
				
				visitor.writeTableData(text,color);

				// Scores are replayed up to this game before the player cells, because
				// setPlayerScoreVisitor reads the running _score.
				calculateScoresForGame( i );
				for (int ii=0;ii<players.size();ii++) {
					Person player=players.get(ii);
					setPlayerScoreVisitor(visitor,player,game);

				}
				visitor.rowEnd();

				if (isLastGameInRound(i)) {
						// The separator spans players+3 cells, matching the three fixed columns
						// plus one per player.
						visitor.writeLine(players.size()+3);
				}
			}


			//additional X (and later "$")
			int countExGames;
			countExGames = numGamesToPlay();
			for( int i=games.size() ; i < countExGames ; i++ ){
				// The last extra row becomes the money row when factorOnOff is set, since
				// numGamesToPlay added one row for it.
				if ((factorOnOff) && (i==countExGames-1)) {
					//add money
					visitor.writeLine(players.size()+3);
					visitor.rowStart();
					visitor.writeTableData("$");
					visitor.writeTableData("");
					visitor.writeTableData(factorCurrency);

					// With no games, gameIndex is -1, so no game is replayed and the money is
					// based on the initial scores.
					calculateScoresForGame( games.size() - 1);
 					for (int i1 = 0; i1 < players.size(); i1++) {
						Person person=players.get(i1);
						// Score times factorValue is cut to two decimals, then formatted with
						// factorDigits decimals; for example -30 times 0.5 with 2 digits gives
						// "-15.00", with the separator chosen by the default locale.
						double money=person._score*factorValue;
						money=Util.doubleCutTo2DecimalPoints(money);
						String formatString = "%."+Util.convertToString(factorDigits)+"f";
						
						text= String.format(formatString, money);
						visitor.writeTableData(text);
					}
					
					visitor.rowEnd();	
				} else {
					createRowAdditionalXVisitor(visitor,i);
				}
			}
		} else {
			noPlayers(context,visitor);
		}
		visitor.stop();
	}
	/**
	 * Sets the activity title to the app name string resource.
	 */
	void SetMainTitle(Activity activity)
	 {
	  String title;
	
	  title = activity.getString(R.string.app_name);
	
	  activity.setTitle(title);
	  
	 }
	
}
