package com.wdullaer.materialdatetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Stand-in for the material date picker dialog: a dialog fragment around the platform's date
 * picker dialog, limited to the min and max dates, that hands the chosen date to its listener.
 * The header look (switcher, text size, accent colour) and vibration are not rebuilt.
 */
public class DatePickerDialog extends DialogFragment {

    /** Told the date the user chose (month 0-based, as Calendar). */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener mCallBack;

    private int mYear;

    private int mMonth;

    private int mDay;

    private Calendar mMinDate;

    private Calendar mMaxDate;

    private String mTitle;

    private int mAccentColor = -1;

    private boolean mDismissOnPause;

    public DatePickerDialog() {
    }

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mCallBack = callBack;
        dialog.mYear = year;
        dialog.mMonth = monthOfYear;
        dialog.mDay = dayOfMonth;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(),
                new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        mYear = year;
                        mMonth = month;
                        mDay = dayOfMonth;
                        if (mCallBack != null) {
                            mCallBack.onDateSet(DatePickerDialog.this, year, month, dayOfMonth);
                        }
                    }
                }, mYear, mMonth, mDay);
        if (mMinDate != null) {
            dialog.getDatePicker().setMinDate(mMinDate.getTimeInMillis());
        }
        if (mMaxDate != null) {
            dialog.getDatePicker().setMaxDate(mMaxDate.getTimeInMillis());
        }
        if (mTitle != null) {
            dialog.setTitle(mTitle);
        }
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDismissOnPause) {
            dismiss();
        }
    }

    public void setMinDate(Calendar calendar) {
        mMinDate = calendar;
    }

    public Calendar getMinDate() {
        return mMinDate;
    }

    public void setMaxDate(Calendar calendar) {
        mMaxDate = calendar;
    }


    public void setTitle(String title) {
        mTitle = title;
    }

    public void setAccentColor(int color) {
        mAccentColor = color;
    }

    /** Shows or hides the year/month switcher of the header; the stand-in has no such header. */
    public void setSwitcherVisiable(int visibility) {
    }

    /** Text size of the header; the stand-in has no such header. */
    public void setHeaderTextSize(int size) {
    }

    /** Vibrate on a pick; the stand-in does not vibrate. */
    public void vibrate(boolean vibrate) {
    }

    public void dismissOnPause(boolean dismissOnPause) {
        mDismissOnPause = dismissOnPause;
    }
}
