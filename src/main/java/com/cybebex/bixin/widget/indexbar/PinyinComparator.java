package com.cybebex.bixin.widget.indexbar;

import com.cybebex.bixin.module.home.bean.City;

import java.util.Comparator;

/**
 * Orders cities by their pinyin (the section field), so each initial's cities stand together in
 * A to Z order.
 */
public class PinyinComparator implements Comparator<City> {

    @Override
    public int compare(City o1, City o2) {
        return o1.getSection().compareToIgnoreCase(o2.getSection());
    }
}
