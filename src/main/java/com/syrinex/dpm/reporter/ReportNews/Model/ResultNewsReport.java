package com.syrinex.dpm.reporter.ReportNews.Model;

import com.syrinex.dpm.reporter.Connection.Model.BaseModel;

/**
 * Response model for a reported news item. Only the envelope's code and clientMsg are read.
 */
public class ResultNewsReport extends BaseModel {
}
