/*
 * Receives the configured app id when the runTestSuite command runs.
 */
package org.ralnevo.lib.admob;

/**
 * The ad test suite that the program loading the plug-in sets as ralnevo_Admob.testSuite.
 */
public interface IAdmobTestSuite {
    void open(String appId);
}
