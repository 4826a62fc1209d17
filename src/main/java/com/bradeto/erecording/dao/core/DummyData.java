/*
 * Builds a fresh list of fixed SQL INSERT statements that seed one group with two members, its
 * rules, one cycle, two fees and an appinfo row. Every row links to the group through the same
 * UUID string literal, so editing that id means editing every statement.
 */
package com.bradeto.erecording.dao.core;

import java.util.ArrayList;
import java.util.List;

public class DummyData {

    public List<String> getData() {
        List<String> data = new ArrayList<>();

        // VALUES lists are positional, so each must match its table's column count and order;
        // SQLite rejects a statement whose value count differs from the table's column count.
        data.add("INSERT INTO [Group] VALUES(2,'0777777777','498AD5123733C1E8FDC55BAE5FEBC47ACA3EA726C9408F4987DB5C5B196258BC573C76498FBD5BE09A137062F92EA2423F69A3AAAF5FFD3B80B1E96DF4F96D17','38b81901-3e2e-11e4-aebe-080027fa0bd2','ACTIVE','Test','Nai','Nai',0,0,1410932788869,'PPHPZ',0,0);");
        data.add("INSERT INTO [Members] VALUES(1,1,'John','0','',0,'1990','','','Member',0,0,NULL,NULL,'38b81901-3e2e-11e4-aebe-080027fa0bd2','CF83E1357EEFB8BDF1542850D66D8007D620E4050B5715DC83F4A921D36CE9CE47D0D13C5D85F2B0FF8318D2877EEC2F63B931BD47417A81A538327AF927DA3E','',0,0);");
        data.add("INSERT INTO [Members] VALUES(2,2,'Jane','0','',0,'1990','','','Member',0,0,NULL,NULL,'38b81901-3e2e-11e4-aebe-080027fa0bd2','CF83E1357EEFB8BDF1542850D66D8007D620E4050B5715DC83F4A921D36CE9CE47D0D13C5D85F2B0FF8318D2877EEC2F63B931BD47417A81A538327AF927DA3E','',0,0);");
        data.add("INSERT INTO [SavingRules] VALUES(1,'38b81901-3e2e-11e4-aebe-080027fa0bd2',1,0,0,0,0,0,0,0);");
        // Unlike the other rows, this one carries no group id.
        data.add("INSERT INTO [android_metadata] VALUES('en_GB');");
        data.add("INSERT INTO [appinfo] VALUES(1,'38b81901-3e2e-11e4-aebe-080027fa0bd2',1,'2.2.1.492',0,'Phoneinfo',0,0,0);");
        data.add("INSERT INTO [cycles] VALUES(1,1,'17/09/2014 08:47:13','17/09/2014 08:47:13',0,'38b81901-3e2e-11e4-aebe-080027fa0bd2',0,0);");
        data.add("INSERT INTO [fines_fees] VALUES(9,'38b81901-3e2e-11e4-aebe-080027fa0bd2',1,'Member registration',1,50,0,0);");
        data.add("INSERT INTO [fines_fees] VALUES(10,'38b81901-3e2e-11e4-aebe-080027fa0bd2',1,'Kwandika umunyamuryango',1,50,0,0);");
        data.add("INSERT INTO [loanrules] VALUES(1,'38b81901-3e2e-11e4-aebe-080027fa0bd2',1,10,2,0,0,0,0,1,0,1,0,0,0,0);");
        data.add("INSERT INTO [monetaryrules] VALUES(1,'38b81901-3e2e-11e4-aebe-080027fa0bd2',1,1,0,0,0);");

        return data;
    }
}
