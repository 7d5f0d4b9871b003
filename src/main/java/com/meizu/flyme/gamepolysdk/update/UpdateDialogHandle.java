/*
 * Empty interface used only as the return type of UpdateDisplayHelper's show methods.
 */
package com.meizu.flyme.gamepolysdk.update;

public interface UpdateDialogHandle {
}
