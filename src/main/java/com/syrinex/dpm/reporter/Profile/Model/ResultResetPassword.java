package com.syrinex.dpm.reporter.Profile.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

/**
 * Response model for a password change. Only the envelope's code and clientMsg are read.
 */
public class ResultResetPassword extends BaseModel {
}
