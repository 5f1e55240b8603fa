package com.syrinex.dpm.reporter.History.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

/**
 * Response model for an approval status change. Only the envelope's code and clientMsg are read.
 */
public class ResultUpdateNewsStatus extends BaseModel {
}
