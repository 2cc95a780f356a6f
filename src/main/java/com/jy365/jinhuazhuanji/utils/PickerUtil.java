/*
 * Shows two modal pickers. One is a plain list dialog that reports the tapped position. The other
 * is a date dialog that starts from a formatted date string and returns the chosen date in that
 * same format. Both report only through the nested callback interfaces and do nothing else with
 * the choice.
 */
package com.jy365.jinhuazhuanji.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import com.lvfq.pickerview.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PickerUtil {

    public static void alertBottomWheelOption(Context context, ArrayList<String> list, final OnWheelViewClick click) {
        new AlertDialog.Builder(context).setItems(list.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the index is passed and the view argument is null here, so callers must
                // look up the item in their own list.
                click.onClick(null, which);
            }
        }).show();
    }

    // 日期选择，初始为currentText（无法解析时为今天），选中后按format回传
    public static void alertTimerPicker(Context context, TimePickerView.Type type, String format, String currentText, final TimerPickerCallBack callBack) {
        // The same pattern parses currentText and formats the result, so the value that comes back
        // has the shape of the value passed in.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        final Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(currentText));
        } catch (ParseException e) {
            // 保持今天
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based like Calendar's, so they pass straight through.
                // The time-of-day fields keep what was parsed, or the current time.
                calendar.set(year, month, dayOfMonth);
                callBack.onTimeSelect(dateFormat.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public interface OnWheelViewClick {
        void onClick(View view, int position);
    }

    public interface TimerPickerCallBack {
        void onTimeSelect(String date);
    }
}
