/*
 * Holds one player: a name the user can edit, a selection flag and score values set or accumulated
 * elsewhere. toString returns the name, so list widgets that print objects show it.
 */
package com.renvanix.doko;

public class Person
    {
    // User input data - modifiable by user
    //
    private String _name;
    private boolean _selected;
    
    // Derived data
    //
    protected int _score;
    protected int _initialScore;
    protected int _pos;
	
    // Standard constructor
    //
    public Person(String name)
        {
        _name = name;
        }

    // Constructor with position and score
    //
    public Person(String theName, int thePos, int theScore)
        {
        _name = theName;
        _pos = thePos;
        _score = theScore;
        // Set to 0 explicitly, the same as its default.
        _initialScore = 0;
        }

    public String getName()
        {
        return _name;
        }
    
    public void setName(String name)
        {
        _name = name;
        }
    
    public boolean isSelected()
        {
        return _selected;
        }

    public void setSelected(boolean selected)
        {
        this._selected = selected;
        }

    @Override
    public String toString()
        {
        return _name;
        }

    public int getScore()
    	{
    	return _score;
    	}
    
    public void setScore(int value)
    	{
    	_score = value;
    	}

    /**
     * Adds to the current score; a negative value subtracts, and int arithmetic wraps on overflow.
     */
    public void addToScore(int value)
		{
		this._score += value;
		}
    
    public int getInitialScore()
	{
	return _initialScore;
	}
    
    public void setInitialScore(int value)
    	{
    	_initialScore = value;
    	}
   }
