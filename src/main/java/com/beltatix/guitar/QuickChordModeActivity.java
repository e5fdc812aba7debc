/*
 * Turns the touch area into a seven-fret grid where fret column i carries the chord shown on chord
 * button i, so touching a cell plays that string of that chord. Picking a key loads a
 * KeyConfigurator chord setup into the buttons and frets. Touch callbacks map coordinates to a
 * cell through play, which remembers the last cell per pointer. A button click strums the whole
 * chord through timer messages, and a long press opens the chord-type dialog so onChordSelected
 * can replace that button's chord.
 */
package com.beltatix.guitar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.Button;

public class QuickChordModeActivity extends GuitarActivity
{
    protected static final int DIALOG_CHANGE_KEY = 0;

    /**
     * Delay in milliseconds used for every string's message in playChord; all strings get the same
     * delay.
     */
    private static final long AUTO_CHORD_DELAY = 50;
    
    private Button[] chordButtons = new Button[fretCount()];
    
    /**
     * Last string and fret recorded for each pointer index, slots 0 to 9; -1 means no cell, so the
     * next touch inside the grid always sounds.
     */
    private short[] playedStrings = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    private short[] playedFrets   = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    
    private Button labelCurrentKey;
    
    private KeyConfigurator.ChordSetup currentChordSetup;
    
    protected TouchMarkView[][] touchMarks;
    
    Timer timer;
    
    /**
     * Code of the chord being strummed, set by playChord and read when each timer message arrives,
     * so a new tap before pending messages run changes which notes they play.
     */
    int[] directChordCode;
    
    Timer.TimerListener timerListener  = new Timer.TimerListener()
    {   
        @Override
        public void onTimeExpired(Message msg)
        {
            // msg.what carries the string index that playChord posted.
            play(msg.what, directChordCode[msg.what]);
        }
    };
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize()
    {
        timer = new Timer();
        
        timer.setTimerListener(timerListener);
        
        labelCurrentKey = (Button) findViewById(R.id.current_chord);
        
        initChordButtons();
                
        initTouchMarks();
        
        labelCurrentKey.setText(KeyConfigurator.keys[0]);
        
        updateChordButtons(KeyConfigurator.getChordSetup(KeyConfigurator.keys[0]));
    }
    
    private void initChordButtons()
    {
        for (int i = 0; i < chordButtons.length; i++)
        {
            // Buttons are found by resource name chord1 to chord7, and the tag keeps the
            // zero-based index that the click listeners read back.
            int chordBtnId = getResources().getIdentifier("chord" + (i + 1), "id",
                    getPackageName());
            chordButtons[i] = (Button) findViewById(chordBtnId);
            chordButtons[i].setTag(i);
            chordButtons[i].setOnClickListener(chordBtnClickListener);
            chordButtons[i].setOnLongClickListener(chordBtnLongClickListener);
        }
    }
    
    protected void initTouchMarks()
    {
        touchMarks = new TouchMarkView[fretCount()][STRINGS_COUNT];

        int counter = 1;
        for (int i = 0; i < fretCount(); i++)
        {   
            for (int j = 0; j < STRINGS_COUNT; j++)
            {
                int tmId = getResources().getIdentifier("touch_mark_" + counter, "id", getPackageName());
                
                // Ids are numbered row by row, but each row is stored reversed: touch_mark_1 goes
                // to [0][5], touch_mark_2 to [0][4], and the next fret row starts again at column
                // 5.
                touchMarks[i][5 - j] = (TouchMarkView) findViewById(tmId);

                counter++;
            }
        }
    }
    
    private void updateChordButtons(KeyConfigurator.ChordSetup chordSetup)
    {
        currentChordSetup = chordSetup; 
        
        for (int i = 0; i < chordButtons.length; i++)
        {
            chordButtons[i].setText(chordSetup.getChord(i));
            // disable the click sound of the chord buttons
            chordButtons[i].setSoundEffectsEnabled(false);
            
            // Looks in the standard chord map, then the custom one, and a name found in neither
            // gets Chord.createDefaultInstance.
            Chord chord = chordsReader.getChordMap().get(chordSetup.getChord(i));
            
            if (chord == null)
                chord = chordsReader.getCustomChordMap().get(chordSetup.getChord(i));
            
            if (chord == null)
                chord = Chord.createDefaultInstance();
            
            // Ties the grid to the buttons: touches in fret column i play the chord labelled on
            // button i.
            frets[i].setChord(chord);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int touchViewId()
    {
        return R.id.touch_view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int layoutId()
    {
        return R.layout.activity_quick_chord_mode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int fretCount()
    {
        return 7;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void processDown(int pointerIndex, int X, int Y)
    {
        // Either lookup returns -1 outside the grid; play is still called so the pointer's
        // recorded cell becomes -1 and re-entering the same cell sounds again.
        int whichFret = whichFret(X);
        int whichString = whichString(Y);

        play(pointerIndex, whichString, whichFret);
        
        if (whichFret != -1 && whichString != -1)
            touchMarks[whichFret][whichString].setPressed();
    }
    
    @Override
    protected void processTouchHistory(int pointerIndex, int historicalX, int historicalY)
    {
        int whichFret = whichFret(historicalX);
        int whichString = whichString(historicalY);
        
        play(pointerIndex, whichString, whichFret);
        
        if (whichFret != -1 && whichString != -1)
            touchMarks[whichFret][whichString].setPressed();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void processUp(int pointerIndex, int X, int Y)
    {
         // Clearing the pointer's cell lets a new press on the same cell sound again.
         playedStrings[pointerIndex] = -1;
         playedFrets[pointerIndex] = -1;
    }
    
    /**
     * Sounds a string only when the cell differs from the one last recorded for this pointer.
     * Example: pointer 0 dragging within string 2, fret 3 sounds once; moving on to fret 4 sounds
     * string 2 of fret 4's chord.
     */
    protected void play(int pointerIndex, int whichString, int whichFret)
    {
        boolean wasStringPlayed = playedStrings[pointerIndex] == whichString;
        boolean wasFretPlayed = playedFrets[pointerIndex] == whichFret;
        boolean notInTouchArea = (whichString == -1 || whichFret == -1);

        playedStrings[pointerIndex] = (short) whichString;
        playedFrets[pointerIndex] = (short) whichFret;

        if ((!wasStringPlayed || !wasFretPlayed) && !notInTouchArea)
        {
            play(whichString, frets[whichFret].getChord().getCode()[whichString]);
        }
    }
    
    private void playChord(int fretPosition)
    {
        // Posts one message per string index, and timerListener plays string i with code[i].
        directChordCode = frets[fretPosition].getChord().getCode();
        
        for (int i = 0; i < directChordCode.length; i++)
        {
            timer.sendEmptyMessageDelayed(i, AUTO_CHORD_DELAY);
        }
    }
    
    public void onChangeKeyClicked(View v)
    {
        showDialog(DIALOG_CHANGE_KEY);
    }
    
    public void onStopClicked(View v)
    {
        stopAllSounds();
    }
    
    public void onSoundTypeClicked(View v)
    {
        showDialog(DIALOG_SOUND_SELECT);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        // Any other dialog id, such as the sound and chord-type dialogs, is left to the
        // superclass.
        switch (id)
        {
            case DIALOG_CHANGE_KEY:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.pick_the_key).setItems(
                        KeyConfigurator.keys, keyChangeListener);
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        
        return dialog;
    }
    
    private DialogInterface.OnClickListener keyChangeListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // which is the position in KeyConfigurator.keys, the same array the dialog lists.
            KeyConfigurator.ChordSetup chordSetup = KeyConfigurator.getChordSetup(KeyConfigurator.keys[which]);
            
            labelCurrentKey.setText(KeyConfigurator.keys[which]);
            
            updateChordButtons(chordSetup);
        }
    };
    
    private View.OnClickListener chordBtnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            playChord((Integer) v.getTag());
        }
    };
    
    int longPressedChordBtnIndex;
    
    private View.OnLongClickListener chordBtnLongClickListener = new View.OnLongClickListener()
    {   
        @Override
        public boolean onLongClick(View v)
        {
            // Kept so onChordSelected knows which slot to replace.
            longPressedChordBtnIndex = (Integer) v.getTag();
            
            showDialog(DIALOG_CHORD_TYPE);
            
            // Returning true consumes the long press, so the short-click strum does not also fire.
            return true;
        }
    };
    
    @Override
    protected void onChordSelected(Chord chord)
    {
        // Edits the current setup's name list in place, then reloads every button and fret from
        // it.
        currentChordSetup.chords.set(longPressedChordBtnIndex, chord.getName());
        
        updateChordButtons(currentChordSetup);
    }
}
