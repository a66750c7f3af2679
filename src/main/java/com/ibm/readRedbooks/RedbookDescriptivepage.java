package com.ibm.readRedbooks;

import com.ibm.homeScreen.OnResumeUpdationLogicActivity;

public class RedbookDescriptivepage extends OnResumeUpdationLogicActivity {
}
