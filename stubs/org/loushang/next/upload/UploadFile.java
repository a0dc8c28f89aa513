/*
 * Stand-in for the platform's uploaded file type (org.loushang.next.upload).
 */
package org.loushang.next.upload;

public class UploadFile {
}
