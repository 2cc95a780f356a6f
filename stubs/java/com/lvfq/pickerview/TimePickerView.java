// Small replacement for the lvfq pickerview library: only the picker type that the app names.
package com.lvfq.pickerview;

public class TimePickerView {
    public enum Type {
        YEAR_MONTH_DAY
    }
}
