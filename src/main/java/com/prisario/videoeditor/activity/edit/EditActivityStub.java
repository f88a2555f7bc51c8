/*
 * Declares an empty final class with no fields or methods.
 */
package com.prisario.videoeditor.activity.edit;

public final class EditActivityStub {
}
