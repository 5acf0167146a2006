<html><head><title>Edit dialing profile</title></head><body>
<%@ include file="header.jspf" %>
<h1>Edit the initial dialing profile</h1>
<html:errors/>
<html:form action="/saveDialingProfile" method="post">
  <html:hidden property="deviceId"/>
  <html:hidden property="action"/>
  <table>
    <tr><td>Profile name</td><td><html:text property="profileName"/></td></tr>
    <tr><td>ISP</td><td><html:select property="ISPName">
      <logic:notEmpty name="dialingProfileForm" property="ISPList"><html:options property="ISPList"/></logic:notEmpty>
    </html:select></td></tr>
    <tr><td>Dialtone detection</td><td><html:checkbox property="dialtoneDetectionEnabled"/></td></tr>
    <tr><td>External dial</td><td><html:checkbox property="externalDialEnabled"/></td></tr>
    <tr><td>Primary phone number</td><td><html:text property="phoneNumberPrimary"/></td></tr>
    <tr><td>Primary dialing sequence</td><td><html:text property="dialingSequencePrimary"/></td></tr>
    <tr><td>Secondary phone number</td><td><html:text property="phoneNumberSecondary"/></td></tr>
    <tr><td>Secondary dialing sequence</td><td><html:text property="dialingSequenceSecondary"/></td></tr>
    <tr><td>Call waiting prefix</td><td><html:text property="callWaitingPrefix"/></td></tr>
    <tr><td>PBX prefix sequence</td><td><html:text property="pbxPrefixSequence"/></td></tr>
    <tr><td>User name</td><td><html:text property="userName"/></td></tr>
    <tr><td>Password</td><td><html:password property="password"/></td></tr>
    <tr><td>Confirm password</td><td><html:password property="confirmPassword"/></td></tr>
    <tr><td>Country code</td><td><html:text property="countryCode"/></td></tr>
    <tr><td>Primary server address</td><td><html:text property="serverAddressPrimary"/></td></tr>
    <tr><td>Secondary server address</td><td><html:text property="serverAddressSecondary"/></td></tr>
  </table>
  <html:submit value="Save"/>
</html:form>
</body></html>
