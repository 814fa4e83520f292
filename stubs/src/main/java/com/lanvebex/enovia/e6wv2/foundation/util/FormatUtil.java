// Stand-in for the PLM server's Java API (not the real library): formats dates as the in-memory
// database's date attributes hold them.
package com.lanvebex.enovia.e6wv2.foundation.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import matrix.db.Context;
import matrix.db.Store;

public class FormatUtil {

    public static String formatMxDate(Context context, Date date, Object locale) {
        return new SimpleDateFormat(Store.DATE_PATTERN).format(date);
    }
}
