/*
 * Wraps a list and forwards every List method to it, so a query result can be used as an ordinary
 * List. It also adds two each methods: one maps every element into a new Queryable, and one runs
 * an action on every element. The wrapped list is shared, not copied, so changes made through
 * either reference show up in both.
 */
package com.alibaba.sqliteorm.dao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 模拟LINQ操作数据的类
 *
 * @param <T> 元素类型
 */
public class Queryable<T> implements List<T> {
    /**
     * Only the each methods check this for null; every List method calls it directly.
     */
    private List<T> list;

    public Queryable(List<T> list) {
        this.list = list;
    }

    @Override
    public void add(int arg0, T arg1) {
        list.add(arg0, arg1);
    }

    @Override
    public boolean add(T h) {
        return list.add(h);
    }

    @Override
    public boolean addAll(int arg0, Collection<? extends T> arg1) {
        return list.addAll(arg0, arg1);
    }

    @Override
    public boolean addAll(Collection<? extends T> arg0) {
        return list.addAll(arg0);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public boolean contains(Object arg0) {
        return list.contains(arg0);
    }

    @Override
    public boolean containsAll(Collection<?> arg0) {
        return list.containsAll(arg0);
    }

    @Override
    public T get(int arg0) {
        return list.get(arg0);
    }

    @Override
    public int indexOf(Object obj) {
        return list.indexOf(obj);
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return list.iterator();
    }

    @Override
    public int lastIndexOf(Object arg0) {
        return list.lastIndexOf(arg0);
    }

    @Override
    public ListIterator<T> listIterator() {
        return list.listIterator();
    }

    @Override
    public ListIterator<T> listIterator(int index) {
        return list.listIterator(index);
    }

    @Override
    public T remove(int index) {
        return list.remove(index);
    }

    @Override
    public boolean remove(Object object) {
        return list.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return list.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> arg0) {
        return list.retainAll(arg0);
    }

    @Override
    public T set(int i, T h) {
        return list.set(i, h);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public List<T> subList(int start, int end) {
        // The sublist is a view of the wrapped list, so writes to it change this Queryable too.
        return list.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @Override
    public <T1> T1[] toArray(T1[] arg0) {
        return list.toArray(arg0);
    }

    /**
     * A callback for the each method that returns nothing; done receives each element in list
     * order.
     */
    public interface Action<T> {
        void done(T t);
    }

    /**
     * A mapping callback: map turns one element into the value stored at the same index of the new
     * list.
     */
    public interface Fun<T, TResult> {
        TResult map(T t);
    }

    /**
     * 返回的仍然为一个列表
     */
    public <TResult> Queryable<TResult> each(Fun<T, TResult> action) {
        if (null == list)
            return null;
        // The new list keeps the order and size of the old one. Mapping ["ab","c"] with a length
        // function gives [2,1]. For a null list this method returns null, while the Action version
        // just returns.
        List<TResult> newList = new ArrayList<TResult>();
        for (T t : list) {
            TResult tResult = action.map(t);
            newList.add(tResult);
        }
        return new Queryable<TResult>(newList);
    }

    public void each(Action<T> action) {
        if (null == list)
            return;
        for (T t : list) {
            action.done(t);
        }
    }
}
