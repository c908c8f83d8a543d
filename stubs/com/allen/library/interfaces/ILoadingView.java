// Stand-in for com.allen.library: the loading-view interface, used only as a field type.
package com.allen.library.interfaces;

public interface ILoadingView {
}
