/*
 * Stand-in for the Easemob chat SDK's MessageBody (not served by any registry): the content of a
 * message. Only text bodies exist in the stand-in.
 */
package com.easemob.chat;

public abstract class MessageBody {
}
