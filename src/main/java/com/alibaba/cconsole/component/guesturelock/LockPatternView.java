/*
 * Turns touches into an ordered list of grid dots and draws it. Down, move and up events go
 * through detectAndAddHit, which maps a point to a dot by hit bands. Through addCellToPattern it
 * updates the ordered mPattern and the membership table mPatternDrawLookup together, telling the
 * listener at each stage. onDraw reads those two, the last touch point and the display mode. The
 * static patternToString and stringToPattern convert patterns to and from text for
 * GestureLockUtils and for saved state, and cell sizes come from onSizeChanged.
 */
package com.alibaba.cconsole.component.guesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A 3x3 grid of dots the user draws a pattern on by touch. Each dot touched joins the pattern
 * once; passing over a dot between two chosen dots adds it too. The listener hears when a drawing
 * starts, each dot added, the finished pattern and a clear. A pattern is stored as the text of its
 * dot numbers, row * 3 + column, e.g. "0124".
 */
public class LockPatternView extends View {

    /**
     * One dot of the grid. There is one instance per dot, so patterns compare with equals.
     */
    public static class Cell {
        /**
         * Indexed [row][column]; the static block fills all nine slots when the class loads, so of
         * never returns null and no other Cell is ever built.
         */
        private static final Cell[][] sCells = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    sCells[i][j] = new Cell(i, j);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * Each axis accepts only 0 to 2, and anything else throws rather than returning null:
         * of(3, 0) throws.
         */
        public static Cell of(int row, int column) {
            if (row < 0 || row > 2 || column < 0 || column > 2) {
                throw new IllegalArgumentException("row and column must be 0 to 2");
            }
            return sCells[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * How the drawn pattern is shown: as entered, as an example, or as wrong (in red).
     */
    public enum DisplayMode {
        /**
         * Only Wrong changes the drawing colour here. SavedState keeps the ordinal, so reordering
         * these values changes what a restored view shows.
         */
        Correct, Animate, Wrong
    }

    /**
     * onPatternCellAdded receives the live pattern list, which later touches keep changing;
     * onPatternDetected receives a copy.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * A dot reacts only in the middle 60 percent of its square on each axis, so a stroke passing
     * near the edge of a square does not pick it up.
     */
    private static final float HIT_FACTOR = 0.6f;

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCurrentPath = new Path();

    private OnPatternListener mOnPatternListener;
    /**
     * mPattern keeps the order of the dots and mPatternDrawLookup which dots are in it; every
     * change must update both, as addCellToPattern and resetPattern do.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
    private final boolean[][] mPatternDrawLookup = new boolean[3][3];

    private float mInProgressX = -1;
    private float mInProgressY = -1;
    private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
    private boolean mInputEnabled = true;
    private boolean mEnableHapticFeedback = true;
    /**
     * True from the first dot of a drawing until the finger lifts or the gesture is cancelled;
     * onDraw uses it to decide on the line to the finger.
     */
    private boolean mPatternInProgress = false;

    /**
     * Set only in onSizeChanged to a third of the padded width and height, and zero before the
     * first layout.
     */
    private float mSquareWidth;
    private float mSquareHeight;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Widths scale with screen density: at density 2 the dot outline is 6 px and the path 12
        // px.
        mDotPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        mEnableHapticFeedback = tactileFeedbackEnabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mPatternDisplayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        resetPattern();
    }

    public void disableInput() {
        mInputEnabled = false;
    }

    public void enableInput() {
        mInputEnabled = true;
    }

    /**
     * Also puts the display mode back to Correct, so a drawing after a wrong one starts in the
     * normal colour; the listener is not told.
     */
    private void resetPattern() {
        mPattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mPatternDrawLookup[i][j] = false;
            }
        }
        mPatternDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mSquareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
        mSquareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
    }

    /**
     * The grid is square: the smaller of the two sides given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified side takes the other's size, then both become the smaller: width exactly
        // 600 with height at most 900 measures 600 by 600.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    private float getCenterXForColumn(int column) {
        return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
    }

    private float getCenterYForRow(int row) {
        return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
    }

    /**
     * Bands are 60 percent of a row, centred in it. With a row height of 100 and no top padding,
     * the rows cover 20 to 80, 120 to 180 and 220 to 280. A y of 100 falls between bands and gives
     * -1.
     */
    private int getRowHit(float y) {
        float hitSize = mSquareHeight * HIT_FACTOR;
        float offset = getPaddingTop() + (mSquareHeight - hitSize) / 2f;
        for (int i = 0; i < 3; i++) {
            float hitTop = offset + mSquareHeight * i;
            if (y >= hitTop && y <= hitTop + hitSize) {
                return i;
            }
        }
        return -1;
    }

    private int getColumnHit(float x) {
        float hitSize = mSquareWidth * HIT_FACTOR;
        float offset = getPaddingLeft() + (mSquareWidth - hitSize) / 2f;
        for (int i = 0; i < 3; i++) {
            float hitLeft = offset + mSquareWidth * i;
            if (x >= hitLeft && x <= hitLeft + hitSize) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The dot under the point, if it is not in the pattern yet; a dot passed over on the straight
     * line from the last dot joins first.
     */
    private Cell detectAndAddHit(float x, float y) {
        int row = getRowHit(y);
        int column = getColumnHit(x);
        // A point outside every band, or on a dot already chosen, adds nothing and returns null.
        if (row < 0 || column < 0 || mPatternDrawLookup[row][column]) {
            return null;
        }
        Cell cell = Cell.of(row, column);
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // A middle dot joins only on a jump of zero or two on each axis, and only if it is not
            // chosen yet. For example, (0,0) to (0,2) adds (0,1), (0,0) to (2,2) adds (1,1), and
            // (0,0) to (1,2) adds nothing. Integer halving finds the middle, so a dRow of -2 steps
            // back by one.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
                int middleRow = last.row + dRow / 2;
                int middleColumn = last.column + dColumn / 2;
                if (!mPatternDrawLookup[middleRow][middleColumn]) {
                    addCellToPattern(Cell.of(middleRow, middleColumn));
                }
            }
        }
        addCellToPattern(cell);
        // The flags make the vibration happen even when the view or system setting has it off;
        // only setTactileFeedbackEnabled(false) stops it.
        if (mEnableHapticFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return cell;
    }

    private void addCellToPattern(Cell cell) {
        mPatternDrawLookup[cell.row][cell.column] = true;
        mPattern.add(cell);
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCellAdded(mPattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mInputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                return true;
            case MotionEvent.ACTION_UP:
                handleActionUp();
                return true;
            // A cancelled gesture drops the whole drawing and reports a clear, unlike a lift.
            case MotionEvent.ACTION_CANCEL:
                mPatternInProgress = false;
                resetPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    private void handleActionDown(MotionEvent event) {
        // Every new touch starts from an empty pattern, so whatever was drawn or shown before is
        // gone.
        resetPattern();
        float x = event.getX();
        float y = event.getY();
        Cell hit = detectAndAddHit(x, y);
        if (hit != null) {
            mPatternInProgress = true;
            if (mOnPatternListener != null) {
                mOnPatternListener.onPatternStart();
            }
        } else {
            mPatternInProgress = false;
            if (mOnPatternListener != null) {
                mOnPatternListener.onPatternCleared();
            }
        }
        mInProgressX = x;
        mInProgressY = y;
        invalidate();
    }

    private void handleActionMove(MotionEvent event) {
        // Batched historical points are checked one by one, with the current point last at the
        // index equal to the history size, so a fast swipe cannot skip a dot between samples.
        for (int i = 0; i <= event.getHistorySize(); i++) {
            float x = i < event.getHistorySize() ? event.getHistoricalX(i) : event.getX();
            float y = i < event.getHistorySize() ? event.getHistoricalY(i) : event.getY();
            // The size is taken before the hit test, so onPatternStart fires only when this sample
            // adds the first dot of a drawing that began off every dot.
            int patternSize = mPattern.size();
            Cell hit = detectAndAddHit(x, y);
            if (hit != null && patternSize == 0) {
                mPatternInProgress = true;
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternStart();
                }
            }
            mInProgressX = x;
            mInProgressY = y;
        }
        invalidate();
    }

    private void handleActionUp() {
        // A lift with no dot chosen tells the listener nothing; otherwise the pattern stays drawn
        // until the next touch or clearPattern.
        if (!mPattern.isEmpty()) {
            mPatternInProgress = false;
            if (mOnPatternListener != null) {
                mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Red in Wrong mode and blue otherwise; the same colour serves chosen dots and the path.
        int color = mPatternDisplayMode == DisplayMode.Wrong ? Color.rgb(0xe5, 0x3e, 0x3e) : Color.rgb(0x1f, 0x8f, 0xe5);
        // The ring radius is a fifth of the smaller square side, 40 for squares of 200 by 240, and
        // a chosen dot also gets a filled centre a third of that size.
        float radius = Math.min(mSquareWidth, mSquareHeight) * 0.2f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float centerX = getCenterXForColumn(j);
                float centerY = getCenterYForRow(i);
                mDotPaint.setStyle(Paint.Style.STROKE);
                mDotPaint.setColor(mPatternDrawLookup[i][j] ? color : Color.GRAY);
                canvas.drawCircle(centerX, centerY, radius, mDotPaint);
                if (mPatternDrawLookup[i][j]) {
                    mDotPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX, centerY, radius / 3f, mDotPaint);
                }
            }
        }
        if (!mPattern.isEmpty()) {
            mPathPaint.setColor(color);
            mCurrentPath.rewind();
            for (int i = 0; i < mPattern.size(); i++) {
                Cell cell = mPattern.get(i);
                float x = getCenterXForColumn(cell.column);
                float y = getCenterYForRow(cell.row);
                if (i == 0) {
                    mCurrentPath.moveTo(x, y);
                } else {
                    mCurrentPath.lineTo(x, y);
                }
            }
            // While drawing, the path runs on from the last dot to the finger; after a lift only
            // the lines between dots remain.
            if (mPatternInProgress) {
                mCurrentPath.lineTo(mInProgressX, mInProgressY);
            }
            canvas.drawPath(mCurrentPath, mPathPaint);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The pattern is kept as its digit text and the mode as its ordinal; the in-progress flag
        // and the touch point are not kept.
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, patternToString(mPattern), mPatternDisplayMode.ordinal(),
                mInputEnabled, mEnableHapticFeedback);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        resetPattern();
        // Dots go straight into both tables without addCellToPattern, so the listener hears
        // nothing on restore; the saved mode is then set over the Correct that resetPattern left.
        for (Cell cell : stringToPattern(ss.serializedPattern)) {
            mPatternDrawLookup[cell.row][cell.column] = true;
            mPattern.add(cell);
        }
        mPatternDisplayMode = DisplayMode.values()[ss.displayMode];
        mInputEnabled = ss.inputEnabled;
        mEnableHapticFeedback = ss.tactileFeedbackEnabled;
    }

    /**
     * "" for a null or empty pattern.
     */
    public static String patternToString(List<Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (Cell cell : pattern) {
            // Each dot becomes one digit character, so (2,1) gives '7', with one character per
            // element of the list.
            sb.append((char) ('0' + cell.row * 3 + cell.column));
        }
        return sb.toString();
    }

    /**
     * An empty list for null or "".
     */
    public static List<Cell> stringToPattern(String string) {
        if (string == null) {
            return Collections.emptyList();
        }
        List<Cell> result = new ArrayList<Cell>(string.length());
        for (int i = 0; i < string.length(); i++) {
            // Any character outside '0' to '8' gives a row or column outside 0 to 2, so Cell.of
            // throws; for example, '9' gives row 3.
            int number = string.charAt(i) - '0';
            result.add(Cell.of(number / 3, number % 3));
        }
        return result;
    }

    /**
     * The drawn pattern and settings kept across a restart of the screen.
     */
    static class SavedState extends BaseSavedState {

        final String serializedPattern;
        final int displayMode;
        final boolean inputEnabled;
        final boolean tactileFeedbackEnabled;

        SavedState(Parcelable superState, String serializedPattern, int displayMode, boolean inputEnabled,
                   boolean tactileFeedbackEnabled) {
            super(superState);
            this.serializedPattern = serializedPattern;
            this.displayMode = displayMode;
            this.inputEnabled = inputEnabled;
            this.tactileFeedbackEnabled = tactileFeedbackEnabled;
        }

        /**
         * Reads in the order writeToParcel writes: string, mode, input flag, feedback flag. Each
         * flag is an int read as true when non-zero, and both methods must change together.
         */
        SavedState(Parcel in) {
            super(in);
            serializedPattern = in.readString();
            displayMode = in.readInt();
            inputEnabled = in.readInt() != 0;
            tactileFeedbackEnabled = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(serializedPattern);
            dest.writeInt(displayMode);
            dest.writeInt(inputEnabled ? 1 : 0);
            dest.writeInt(tactileFeedbackEnabled ? 1 : 0);
        }

        /**
         * The platform rebuilds a Parcelable through its public static CREATOR field, so this
         * field must keep that name and those modifiers.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
    }
}
