/*
 * Serializable wrapper pairing a list of values with a string key, built through static factories
 * and chainable setters that return the same instance.
 */
package com.alibaba.cconsole.rpc.model;

import java.io.Serializable;
import java.util.List;

public class ResultList<T> implements Serializable {
    private static final long serialVersionUID = 6107089959308779189L;
    
    private List<T>           values;
    private String            key;

    public ResultList() {
    }

    /**
     * The class argument is never read; it only fixes T, so build(String.class) yields an empty
     * ResultList<String> with both fields null.
     */
    public static <T> ResultList<T> build(Class<T> clazz) {
        return new ResultList<T>();
    }

    public static <T> ResultList<T> build(Class<T> clazz, List<T> values, String key) {
        ResultList<T> result = new ResultList<T>();
        result.setValues(values).setKey(key);
        return result;
    }

    public List<T> getValues() {
        return values;
    }

    /**
     * Returns this so calls chain, as build does with setValues(values).setKey(key).
     */
    public ResultList<T> setValues(List<T> values) {
        this.values = values;
        return this;
    }

    public String getKey() {
        return key;
    }

    public ResultList<T> setKey(String key) {
        this.key = key;
        return this;
    }
    
    @Override
    public String toString() {
    	return "ResultList [values=" + values + ", key=" + key + "]";
    }

    /**
     * Combines key then values with factor 31, a null counting as 0; with both null the result is
     * 31 * (31 * 1 + 0) + 0 = 961.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        result = prime * result + ((values == null) ? 0 : values.hashCode());
        return result;
    }

    /**
     * Compares key then values, treating two nulls as equal; getClass means a subclass instance
     * never equals a plain ResultList.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ResultList other = (ResultList) obj;
        if (key == null) {
            if (other.key != null)
                return false;
        } else if (!key.equals(other.key))
            return false;
        if (values == null) {
            if (other.values != null)
                return false;
        } else if (!values.equals(other.values))
            return false;
        return true;
    }
}
