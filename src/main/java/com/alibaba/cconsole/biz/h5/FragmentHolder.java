/*
 * Holds a final reference to the H5FragmentBase passed in at construction and does nothing else.
 */
package com.alibaba.cconsole.biz.h5;

class FragmentHolder {
    final H5FragmentBase fragment;

    FragmentHolder(final H5FragmentBase fragment) {
        this.fragment = fragment;
    }
}
