// Stand-in for the YPY Productions fragment constants (not served here): no constant is used by the app.
package com.ypyproductions.abtractclass.fragment;

public interface IDBFragmentConstants {
}
