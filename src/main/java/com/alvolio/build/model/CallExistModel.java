/*
 * Adds nothing to RecordIdModel; it gives the same fields a separate type name.
 */
package com.alvolio.build.model;

import com.alvolio.build.model.response.RecordIdModel;

public class CallExistModel extends RecordIdModel {
}
