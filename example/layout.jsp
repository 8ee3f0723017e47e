<%@ page contentType="text/plain" %><%@ taglib uri="http://calledex.jp/tstruts/tiles" prefix="tiles" %>title=<tiles:insert name="title"/>
value=<tiles:insert name="value"/>
notice=<tiles:insert name="notice"/>
path=<tiles:insert name="path"/>
action=<tiles:insert name="action"/>
items=<tiles:iterate name="items"><tiles:insert/>;</tiles:iterate>
