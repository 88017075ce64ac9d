/*
 * Extends the result list with a map from string keys to lists of elements, created empty so
 * callers can add entries straight away.
 */
package com.alibaba.cconsole.rpc.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapResultList<T> extends ResultList {
    private static final long serialVersionUID = 6107089959308779189L;
    
    public Map<String, List<T>> map = new HashMap<String, List<T>>();
    
    @Override
    public String toString() {
    	return "MapResultList [values=" + map + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((map == null) ? 0 : map.hashCode());
        return result;
    }

    /**
     * Equality and hash code read only the map and not the inherited values or key; getClass makes
     * a plain ResultList never equal to one of these.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MapResultList other = (MapResultList) obj;
        if (map == null) {
            if (other.map != null)
                return false;
        } else if (!map.equals(other.map))
            return false;
        return true;
    }
}
