// Stand-in for the PLM server's Java API (not the real library): a list of maps.
package com.matrixone.apps.domain.util;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class MapList extends ArrayList<Map> {

    private static final long serialVersionUID = 1L;
}
