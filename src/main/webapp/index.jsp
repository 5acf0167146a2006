<html><head><title>ISP Manager</title></head><body>
<%@ include file="header.jspf" %>
<h1>ISP Manager</h1>
<ul>
  <li><html:link page="/editDialingProfile.do">Edit the initial dialing profile</html:link></li>
  <li><html:link page="/installPack.jsp">Install an ISP option pack</html:link></li>
  <li><html:link page="/selectRestrictedISP.do">Restricted ISPs</html:link></li>
</ul>
</body></html>
