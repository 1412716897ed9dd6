/*
 * Adds nothing to ArrayOperationModel; gives delete operations their own model type.
 */
package com.apple.xsr;

public class DeleteArrayModel extends ArrayOperationModel
{
}
