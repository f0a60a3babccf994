package com.zxc.renzhe;

/**
 * The same download service under its own name: the download listeners alternate between the two.
 */
public class UpdateService_Second extends UpdateService_Start
{
}
