// Stand-in for TreeRecyclerView's TreeRecyclerType: SHOW_ALL shows every child and keeps groups
// open; SHOW_DEFAULT starts groups closed and opens/closes them on click.
package com.baozi.treerecyclerview.adpater;

public enum TreeRecyclerType {
    SHOW_ALL, SHOW_DEFAULT
}
