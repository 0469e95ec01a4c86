package jp.cytanex.SmartAlarm;
