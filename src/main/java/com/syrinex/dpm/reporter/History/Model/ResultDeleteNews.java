package com.syrinex.dpm.reporter.History.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

/**
 * Response model for deleting a news item. Only the envelope's code and clientMsg are read.
 */
public class ResultDeleteNews extends BaseModel {
}
