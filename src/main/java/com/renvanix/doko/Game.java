/*
 * Holds one game's solo value, doubles count, score, a character state string and the fixed-size
 * winner and loser index arrays. The state string is stepped down by decStateX and shown as X
 * marks by createX, while createManualX builds the same kind of marks from the doubles count. The
 * winner, loser and skipped queries scan the index arrays for a player index.
 */
package com.renvanix.doko;

/**
 * One scored game. Winners and losers are each kept as up to MAX_PLAYERS player indices, with
 * unused slots set to -1.
 */
public class Game
{
  public int _solo;
  public int _doubles;
  public int _score;
  /**
   * Each character acts as a counter; decStateX lowers every counter by one and drops the ones
   * that reach '0'.
   */
  protected String _stateX = "";
  // Indizes der Gewinner und Verlierer; -1 = unbelegt
  protected int[] _intWinners = new int[GlobalData.MAX_PLAYERS]; 
  protected int[] _intLosers = new int[GlobalData.MAX_PLAYERS];

  public Game()
  {
    _stateX = "";
    _solo = 0;
    _doubles = 0;
    _score = 0;
    clearWinnerLoser();
  }

  public Game(int theSolo, int theDoubles, int theScore)
  {
    _solo = theSolo;
    _doubles = theDoubles;
    _score = theScore;
    clearWinnerLoser();
  }

  /**
   * Copies the solo, doubles and score values and both index arrays element by element, so the
   * copy does not share arrays with the original.
   */
  public Game(Game other)
  {
    _solo = other._solo;
    _doubles = other._doubles;
    _score = other._score;
    for (int i = 0; i<_intWinners.length; i++)
    {
      _intWinners[i] = other._intWinners[i];
      _intLosers[i] = other._intLosers[i];
    }
  }

  public void clearWinnerLoser()
  {
    for (int i = 0; i<_intWinners.length; i++)
    {
      _intWinners[i] = -1;
    }
    for (int i = 0; i<_intLosers.length; i++)
    {
      _intLosers[i] = -1;
    }
  }

  public void decStateX()
  {
    _stateX = decStateX(_stateX);
  }

  /**
   * An empty string is returned unchanged. For example "21" becomes "1": '2' drops to '1' and
   * stays, while '1' drops to '0' and is removed.
   */
  public static String decStateX(String stateX)
  {
    if (stateX.length() > 0)
    {
      String temp = "";
      for (int i = 0; i<stateX.length(); i++)
      {
        char c = stateX.charAt(i);
        c--;
        if (c != '0')
        {
          temp += String.format("%c",c);
        }
      }
      stateX = temp;
    }
    return stateX;
  }

  public String createX()
  {
    return createX(_stateX);
  }

  /**
   * Uses the doubles count in place of the state length: 3 gives "XXX", and 6 gives "6X".
   */
  public String createManualX(GlobalData data)
  {
    String x = "";
    if (_doubles < 5)
    {
      for (int i = 0; i<_doubles; i++)
      {
        x += "X";
      }
    }
    else
    {
      x = String.valueOf(_doubles) + "X";
    }
    return x;
  }


  /**
   * Below five characters it gives one X per character, so "111" gives "XXX"; from five on it
   * gives the count followed by X, so six characters give "6X".
   */
  public static String createX(String stateX)
  {
    String x = "";
    if (stateX.length() < 5)
    {
      for (int i = 0; i<stateX.length(); i++)
      {
        x += "X";
      }
    }
    else
    {
      x = String.valueOf(stateX.length()) + "X";
    }
    return x;
  }

  public boolean personIsWinner(int index)
  {
    boolean result = false;
    for (int i = 0; i<_intWinners.length; i++)
    {
      if (_intWinners[i] == index)
      {
        result = true;
        break;
      }
    }
    return result;
  }

  public boolean personIsLoser(int index)
  {
    boolean result = false;
    for (int i = 0; i<_intLosers.length; i++)
    {
      if (_intLosers[i] == index)
      {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * A player counts as skipped only when the index is in neither array. The loser scan runs only
   * if the player was not found among the winners.
   */
  public boolean personSkipped(int index)
  {
    boolean skipped = true;
    for (int i = 0; i<_intWinners.length; i++)
    {
      if (_intWinners[i] == index)
      {
        skipped = false;
        break;
      }
    }
    if (!skipped)
      return skipped;
    for (int i = 0; i<_intLosers.length; i++)
    {
      if (_intLosers[i] == index)
      {
        skipped = false;
        break;
      }
    }
    return skipped;
  }
}
